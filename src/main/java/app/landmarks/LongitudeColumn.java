/*
 * Exports the value of getLongitudeNoWrap as a decimal string for every feature.
 */
package app.landmarks;

public class LongitudeColumn extends Column {

  public String getName() {
    return "longitude";
  }

  @Override
  public String getValue(Feature node) {
    return StringUtils.formatDecimal(node.getLocation().getLongitudeNoWrap());
  }
}
