/*
 * Exports the latitude as a decimal string, giving every feature a value.
 */
package app.landmarks;

public class LatitudeColumn extends Column {

  public String getName() {
    return "latitude";
  }

  @Override
  public String getValue(Feature node) {
    return StringUtils.formatDecimal(node.getLocation().getLatitude());
  }
}
