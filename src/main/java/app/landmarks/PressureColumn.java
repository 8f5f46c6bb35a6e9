/*
 * Exports the location accuracy as a decimal under the header pressure, or an empty cell without
 * accuracy.
 */
package app.landmarks;

public class PressureColumn extends Column {

  public String getName() {
    return "pressure";
  }

  @Override
  public String getValue(Feature node) {
    return (node.getLocation().hasAccuracy()) ? StringUtils.formatDecimal(node.getLocation().getAccuracy()) : "";
  }
}
