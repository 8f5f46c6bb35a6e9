/*
 * Holds one table cell value tagged with its row and column, and reports its row as its priority.
 * Each constructor fills one of the long, double or text slots and leaves the others at zero or
 * null, so a reader must know which kind was stored.
 */
package app.landmarks;

public class Measurement implements Prioritized {
  private final int row;
  private final int column;
  private final double doubleValue;
  private final long longValue;
  private final String stringValue;

  public Measurement(int row, int column, long longValue) {
    super();
    this.row = row;
    this.column = column;
    this.doubleValue = 0;
    this.longValue = longValue;
    this.stringValue = null;
  }

  public Measurement(int row, int column, double doubleValue) {
    super();
    this.row = row;
    this.column = column;
    this.doubleValue = doubleValue;
    this.longValue = 0;
    this.stringValue = null;
  }

  public Measurement(int row, int column, String stringValue) {
    super();
    this.row = row;
    this.column = column;
    this.doubleValue = 0;
    this.longValue = 0;
    this.stringValue = stringValue;
  }

  public int getColumn() {
    return column;
  }

  public int getRow() {
    return row;
  }

  @Override
  public int getPriority() {
    return row;
  }

  /**
   * Returns the fallback when the measurement was built from a number, e.g. resolve("-") gives -
   * for a long value.
   */
  public String resolve(String ifStringIsNull) {
    return stringValue != null ? stringValue : ifStringIsNull;
  }

  public double getDoubleValue() {
    return doubleValue;
  }

  public long getLongValue() {
    return longValue;
  }
}
