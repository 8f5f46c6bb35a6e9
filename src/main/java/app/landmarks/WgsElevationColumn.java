/*
 * Exports the unadjusted altitude as a decimal string, or an empty cell when no altitude is set.
 */
package app.landmarks;

public class WgsElevationColumn extends Column {

  public String getName() {
    return "elevation (WGS84)";
  }

  @Override
  public String getValue(Feature node) {
    return (node.getLocation().hasAltitude()) ? StringUtils.formatDecimal(node.getLocation().getAltitude()) : "";
  }
}
