/*
 * Evaluates the right-hand Value and copies its result into itself under the given name. A mode
 * set by setMode can make isLong report true (mode 2) or isString report true (mode 3), whatever
 * type was copied.
 */
package app.landmarks;

public class Assignment extends NamedValue {
  private int mode = 0;
  private final Value value;

  public Assignment(final String name, final Value value) {
    super(name);
    this.value = value;
  }

  public void setMode(final int mode) {
    this.mode = mode;
  }

  @Override
  public boolean isLong() {
    return mode == 2 ? true : super.isLong();
  }

  @Override
  public boolean isString() {
    return mode == 3 ? true : super.isString();
  }

  @Override
  public String toString() {
    return name+" = "+this.value.toString();
  }

  @Override
  public void evaluate() throws EvaluationException {
    // The right-hand side must be evaluated before setFrom, because setFrom reads the other
    // value's current type and stored number or string.
    value.evaluate();
    this.setFrom(value);
  }
}
