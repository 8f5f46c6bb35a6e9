package app.landmarks;

/** Base class of formula elements.
 * <br>An object of this class holds a number or a string as its evaluated value
 *
 */
public abstract class Value {
  private double numValue = Double.NaN;
  private String strValue = null;
  /**
   * Type codes are 0 for not yet evaluated, 1 for decimal, 2 for long and 3 for string. isNumeric
   * and isString depend on these exact numbers.
   */
  protected int valueType = 0;

  /**
   * This dispatches through the other value's overridable isString and isLong, not its stored
   * code. This lets an Assignment mode change how its value is copied.
   */
  public void setFrom(final Value other) {
    if (other.isString()) {
     setString(other.asString());
    } else if (other.isLong()) {
     setNumber(other.getDouble(), 2);
    } else {
     setNumber(other.getDouble(), 1);
    }
  }

  /**
   * A result is long only when both operand codes are 2. For example, long 3 + decimal 1.5 gives
   * type 1.
   */
  public void setNumberWithType(final double number, final int type1, final int type2) {
    if ((type1 == 1) || (type2 == 1)) {  // if either result is DECIMAL
     setNumber(number, 1);
    } else {                             // if both results are BIGINT
     setNumber(number, 2);
    }
  }

  /**
   * Setting a number clears any string. Each setter keeps exactly one of numValue and strValue
   * meaningful.
   */
  public void setNumber(final double number, final int type) {
    this.numValue = number;
    this.strValue = null;
    this.valueType = type;
  }

  public void setDouble(final double number) {
    this.numValue = number;
    this.strValue = null;
    this.valueType = 1;
  }

  public void setLong(final long number) {
    this.numValue = number;
    this.strValue = null;
    this.valueType = 2;
  }

  public void setString(final String s) {
    // NaN marks the numeric slot as unused, so isNaN is true for every string value.
    this.numValue = Double.NaN;
    this.strValue = s;
    this.valueType = 3;
  }

  public int getType() {
    return this.valueType;
  }

  @Override
  public String toString() {
    return format();
  }

  /** Format this value, with quotes for strings and a type suffix for numbers */
  public String format() {
    // Examples: long 5 prints "5L", decimal 5 prints "5.0D", and the string ab prints "\"ab\"".
    return this.isString() ? "\""+strValue+"\"" :
               this.isNaN() ? "NaN" :
                this.isLong() ? Long.toString(asLong())+"L" :
                                Double.toString(asDouble())+"D";
  }

  public boolean isNaN() {
    return Double.isNaN(this.numValue);
  }

  /** Raw numeric value, without conversion from a string */
  public double getDouble() {
    return this.numValue;
  }

  public double asDouble() {
    return this.isNumeric() ?
           this.numValue :
           Double.parseDouble(this.strValue);
  }

  public long asLong() {
    // Longs are stored as doubles and rounded on the way out. 2.5 becomes 3, and values beyond
    // 2^53 lose precision.
    return this.isNumeric() ?
           Math.round(this.numValue) :
           Long.parseLong(this.strValue);
  }

  public String asString() {
    // Long values print without a fraction ("5"), and decimals use Double.toString ("5.0").
    return this.isString() ? this.strValue :
           this.isLong()   ? Long.toString(this.asLong()) : Double.toString(this.numValue);
  }

  public boolean isNumeric() {
    return valueType == 1 || valueType == 2;
  }

  public boolean isString() {
    return valueType == 3;
  }

  public boolean isLong() {
    return valueType == 2;
  }

  /** Evaluate the formula for this element. The result will be available
   * in a specific data type, depending on the specifics of formula.
   */
  public abstract void evaluate() throws EvaluationException;
}
