/*
 * Exports the raw timestamp as a long number, or an empty cell when none is set.
 */
package app.landmarks;

public class TimestampColumn extends Column {

  public String getName() {
    return "timestamp";
  }

  @Override
  public String getValue(Feature feature) {
    return (feature.getLocation().hasTimestamp()) ? Long.toString(feature.getLocation().getTimestamp()) : "";
  }
}
