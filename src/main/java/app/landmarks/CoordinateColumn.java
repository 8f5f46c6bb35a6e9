/*
 * Exports the feature location as one coordinate string, formatted by the coordinate system of the
 * export projection.
 */
package app.landmarks;

public class CoordinateColumn extends Column {
  private final ExportOptions options;

  public CoordinateColumn(ExportOptions options) {
    super();
    this.options = options;
  }

  public String getName() {
    return "coordinate";
  }

  @Override
  public String getValue(Feature node) {
    // Requires options.projection to be set, since it defaults to null.
    return options.projection.getCrs().formatPoint(node.getLocation());
  }
}
