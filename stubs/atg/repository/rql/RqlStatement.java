// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.repository.rql;

import static atg.adapter.gsa.GSAItemDescriptor.compareValues;
import static atg.adapter.gsa.GSAItemDescriptor.propertyValue;
import static atg.adapter.gsa.GSAItemDescriptor.valuesEqual;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A parsed query: comparisons of dotted property paths with ?N parameters or constants, joined by
 * AND, OR, NOT and parentheses, or ALL; then ORDER BY path [SORT] ASC|DESC, ... and RANGE a+b.
 */
public class RqlStatement {
  private static final Pattern TOKEN = Pattern.compile(
    "\\s*(\\?\\d+|\"[^\"]*\"|'[^']*'|-?\\d+(?:\\.\\d+)?|[A-Za-z_][\\w.]*|<=|>=|!=|<>|[=<>()+,])");

  interface Condition { boolean test(RepositoryItem pItem, Object[] pParams) throws RepositoryException; }
  interface Operand { Object value(RepositoryItem pItem, Object[] pParams) throws RepositoryException; }

  private final List<String> mTokens = new ArrayList<String>();
  private int mPosition;
  private Condition mWhere;
  private final List<Operand> mSortBy = new ArrayList<Operand>();
  private final List<Boolean> mDescending = new ArrayList<Boolean>();
  private Operand mRangeStart;
  private Operand mRangeCount;

  public static RqlStatement parseRqlStatement(String pRql) throws RepositoryException {
    return new RqlStatement(pRql);
  }

  /**
   * pCache is ignored in this stub, which parses the text anew on every call, while the platform's
   * version can keep the parsed statement for reuse when asked to cache it.
   */
  public static RqlStatement parseRqlStatement(String pRql, boolean pCache) throws RepositoryException {
    return new RqlStatement(pRql);
  }

  private RqlStatement(String pRql) throws RepositoryException {
    Matcher m = TOKEN.matcher(pRql);
    int end = 0;
    while (m.lookingAt()) {
      mTokens.add(m.group(1));
      end = m.end();
      m.region(end, pRql.length());
    }
    if (!pRql.substring(end).trim().isEmpty())
      throw new RepositoryException("Cannot parse RQL at: " + pRql.substring(end));
    mWhere = parseOr();
    if (accept("ORDER")) {
      expect("BY");
      do {
        mSortBy.add(operand());
        accept("SORT");
        boolean descending = accept("DESC");
        if (!descending)
          accept("ASC");
        mDescending.add(descending);
      } while (accept(","));
    }
    if (accept("RANGE")) {
      if (!"+".equals(peek()))
        mRangeStart = operand();
      expect("+");
      mRangeCount = operand();
    }
    if (peek() != null)
      throw new RepositoryException("Unexpected " + peek() + " in RQL: " + pRql);
  }

  /** The matching items in the statement's order and range, or null when none match. */
  public RepositoryItem[] executeQuery(RepositoryView pView, Object[] pParams) throws RepositoryException {
    RepositoryItem[] found = pView.executeQuery(pItem -> mWhere.test(pItem, pParams));
    if (found == null)
      return null;
    List<RepositoryItem> items = new ArrayList<RepositoryItem>(Arrays.asList(found));
    for (int i = mSortBy.size() - 1; i >= 0; i--) {
      Operand key = mSortBy.get(i);
      int sign = mDescending.get(i) ? -1 : 1;
      List<Object[]> keyed = new ArrayList<Object[]>();
      for (RepositoryItem item : items)
        keyed.add(new Object[] { key.value(item, pParams), item });
      keyed.sort((a, b) -> sign * compareValues(a[0], b[0]));
      items.clear();
      for (Object[] pair : keyed)
        items.add((RepositoryItem) pair[1]);
    }
    if (mRangeCount != null) {
      int start = mRangeStart == null ? 0 : ((Number) mRangeStart.value(null, pParams)).intValue();
      int count = ((Number) mRangeCount.value(null, pParams)).intValue();
      items = items.subList(Math.min(start, items.size()), Math.min(start + count, items.size()));
    }
    return items.isEmpty() ? null : items.toArray(new RepositoryItem[items.size()]);
  }

  private Condition parseOr() throws RepositoryException {
    Condition left = parseAnd();
    while (accept("OR")) {
      Condition a = left, b = parseAnd();
      left = (item, params) -> a.test(item, params) || b.test(item, params);
    }
    return left;
  }

  private Condition parseAnd() throws RepositoryException {
    Condition left = parseNot();
    while (accept("AND")) {
      Condition a = left, b = parseNot();
      left = (item, params) -> a.test(item, params) && b.test(item, params);
    }
    return left;
  }

  private Condition parseNot() throws RepositoryException {
    if (accept("NOT")) {
      Condition c = parseNot();
      return (item, params) -> !c.test(item, params);
    }
    if (accept("ALL"))
      return (item, params) -> true;
    if (accept("(")) {
      Condition c = parseOr();
      expect(")");
      return c;
    }
    Operand left = operand();
    String op = next();
    Operand right = operand();
    switch (op) {
      case "=": return (item, params) -> valuesEqual(left.value(item, params), right.value(item, params));
      case "!=": case "<>": return (item, params) -> !valuesEqual(left.value(item, params), right.value(item, params));
      case "<": return (item, params) -> ordered(left, right, item, params, -1, -1);
      case "<=": return (item, params) -> ordered(left, right, item, params, -1, 0);
      case ">": return (item, params) -> ordered(left, right, item, params, 1, 1);
      case ">=": return (item, params) -> ordered(left, right, item, params, 0, 1);
      // Only the six comparison operators are parsed here; the platform's RQL also has forms such
      // as STARTS WITH, CONTAINS, INCLUDES and IS NULL, which this stub rejects with this
      // exception.
      default: throw new RepositoryException("Unknown RQL operator " + op);
    }
  }

  /** True when both values are set and their order's sign lies between pLow and pHigh. */
  private static boolean ordered(Operand pLeft, Operand pRight, RepositoryItem pItem, Object[] pParams, int pLow, int pHigh)
      throws RepositoryException {
    Object left = pLeft.value(pItem, pParams);
    Object right = pRight.value(pItem, pParams);
    if (left == null || right == null)
      return false;
    int sign = Integer.signum(compareValues(left, right));
    return sign >= pLow && sign <= pHigh;
  }

  private Operand operand() throws RepositoryException {
    String token = next();
    if (token.startsWith("?")) {
      int index = Integer.parseInt(token.substring(1));
      return (item, params) -> params[index];
    }
    if (token.startsWith("\"") || token.startsWith("'")) {
      String text = token.substring(1, token.length() - 1);
      return (item, params) -> text;
    }
    if (Character.isDigit(token.charAt(0)) || token.startsWith("-")) {
      Number number = token.contains(".") ? (Number) Double.valueOf(token) : (Number) Long.valueOf(token);
      return (item, params) -> number;
    }
    if (token.equalsIgnoreCase("TRUE") || token.equalsIgnoreCase("FALSE")) {
      Boolean flag = Boolean.valueOf(token);
      return (item, params) -> flag;
    }
    return (item, params) -> propertyValue(item, token);
  }

  private String peek() { return mPosition < mTokens.size() ? mTokens.get(mPosition) : null; }

  private String next() throws RepositoryException {
    if (peek() == null)
      throw new RepositoryException("Unexpected end of RQL");
    return mTokens.get(mPosition++);
  }

  private boolean accept(String pToken) {
    if (pToken.equalsIgnoreCase(peek())) {
      mPosition++;
      return true;
    }
    return false;
  }

  private void expect(String pToken) throws RepositoryException {
    if (!accept(pToken))
      throw new RepositoryException("Expected " + pToken + " in RQL but found " + peek());
  }
}
