/*
 * Base for formula values that carry a fixed name, used for display and lookup.
 */
package app.landmarks;

public abstract class NamedValue extends Value {
  protected final String name;

  public NamedValue(final String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
