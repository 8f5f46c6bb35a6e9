/*
 * Resolves a named variable from the shared EvalContext at each evaluation, so context changes
 * between evaluations are picked up.
 */
package app.landmarks;

/** A variable in the formula.
 * <br>Its value is looked up in the evaluation context by name
 *
 */
public class Variable extends NamedValue {
  protected final EvalContext context;

  public Variable(final String name, final EvalContext context) {
    super(name);
    this.context = context;
  }

  @Override
  public String toString() {
    return name;
  }

  @Override
  public void evaluate() throws EvaluationException {
    final Object value = context.getVariable(name);
    // Only Double, Long and String values are accepted. Other types, such as Integer, reach the
    // error branch.
    if (value instanceof Double) {
      this.setDouble(((Double) value).doubleValue());
    } else if (value instanceof Long) {
      this.setLong(((Long) value).longValue());
    } else if (value instanceof String) {
      this.setString((String) value);
    } else {
      throw new EvaluationException(
       "Undefined type '"+value.getClass().getSimpleName()+"' for variable '"+name+"'");
    }
  }
}
