package atg.commerce.affinity;

import java.util.Date;

/**
 * Turns the gap between two purchases into an affinity: 1.0 when both fall on the same day,
 * falling in a straight line as the gap grows, and 0 from daysToZero days on.
 */
public class AffinityCalculator {

  private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

  private int mDaysToZero = 365;

  /**
   * @return the gap in days from which the affinity is 0
   */
  public int getDaysToZero() {
    return mDaysToZero;
  }

  /**
   * @param pDaysToZero the gap in days from which the affinity is 0
   */
  public void setDaysToZero(int pDaysToZero) {
    mDaysToZero = pDaysToZero;
  }

  /**
   * @param pTimestamp the time of the earlier purchase
   * @param pEndTime the time of the later purchase
   * @return the affinity of the two purchases, between 0 and 1
   */
  public double calculate(Date pTimestamp, Date pEndTime) {
    // Each time is cut to whole days since the epoch before subtracting, so 23:00 and 01:00 of the
    // next day count as one day apart. Math.abs makes the order of the two dates irrelevant.
    long days = Math.abs(pEndTime.getTime() / MILLIS_PER_DAY - pTimestamp.getTime() / MILLIS_PER_DAY);
    // With the default 365, a 73-day gap gives 1 - 73/365 = 0.8. Gaps of 365 days or more are
    // clamped to 0.
    return Math.max(0.0, 1.0 - (double) days / mDaysToZero);
  }
}
