/*
 * Exports the altitude adjusted by the geoid as a decimal string, or an empty cell without
 * altitude.
 */
package app.landmarks;

public class EgmElevationColumn extends Column {

  public String getName() {
    return "elevation (EGM96)";
  }

  @Override
  public String getValue(Feature node) {
    return (node.getLocation().hasAltitude()) ? StringUtils.formatDecimal(node.getLocation().getAltitudeWithGeoid()) : "";
  }
}
