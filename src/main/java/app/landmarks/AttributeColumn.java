/*
 * Exports one named text attribute from a feature's extensions, optionally wrapped in double
 * quotes with inner quotes doubled.
 */
package app.landmarks;

public class AttributeColumn extends Column {
  private final ExportOptions options;
  private final String attributeName;

  public AttributeColumn(ExportOptions options, String name) {
    super();
    this.options = options;
    this.attributeName = name;
  }

  public String getName() {
    return this.attributeName;
  }

  @Override
  public String getValue(Feature node) {
    String value;
    Extensions extensions = node.getExtensions();
    // A null extensions object and a missing key both give an empty value, which is two quotes
    // when quoting is on.
    if (extensions != null && (value = extensions.getText(attributeName)) != null) {
      if (options.quoteValues) {
        // Example: the text a"b is written as "a""b".
        value = "\"" + StringUtils.replaceText(value, "\"", "\"\"") + "\"";
      }
    } else value = (options.quoteValues) ? "\"\"" : "";
    return value;
  }
}
