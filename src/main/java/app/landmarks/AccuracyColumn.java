/*
 * Exports the location quality as an integer string, or an empty cell when no quality is set.
 */
package app.landmarks;

public class AccuracyColumn extends Column {

  public String getName() {
    return "accuracy";
  }

  @Override
  public String getValue(Feature node) {
    return (node.getLocation().hasQuality()) ? Integer.toString(node.getLocation().getQuality()) : "";
  }
}
