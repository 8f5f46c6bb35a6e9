package app.landmarks;

/**
 * Stores a markup attribute name with an optional value
 */
public class Attribute {
  private final String name;
  private final String value;

  public Attribute(final String name) {
    // A null value means a bare attribute name with no value.
    this(name, null);
  }

  public Attribute(final String name, final String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return this.name;
  }

  public String getValue() {
    return value;
  }

  private static String escapeValue(final String value) {
    // Only double quotes are escaped, matching the double-quoted form written by appendTo.
    return value == null ? null
                         : value.replace("\"", "&quot;");
  }

  public StringBuilder appendTo(final StringBuilder buffer) {
    // Each attribute writes its own leading space. For example, name a and value x"y append '
    // a="x&quot;y"', while a valueless disabled appends ' disabled'.
    if (value == null) {
      buffer.append(" ").append(name);
    } else {
      buffer.append(" ").append(name)
            .append("=\"").append(escapeValue(value)).append("\"");
    }
    return buffer;
  }
}
