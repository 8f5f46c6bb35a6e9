package app.landmarks;

/** Constant value, for example the number 5D
 */
public class Constant extends Value {
  /**
   * The second parameter is the type code (1 decimal, 2 long), not a value.
   */
  public Constant(final double value, final int number) {
    this.setNumber(value, number);
  }

  public Constant(final String s) {
    this.setString(s);
  }

  @Override
  public void evaluate() {
    //nop
  }
}
