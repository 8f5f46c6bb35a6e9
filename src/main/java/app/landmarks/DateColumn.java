/*
 * Formats the location timestamp as a UTC date-time string, or an empty cell when none is set.
 */
package app.landmarks;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class DateColumn extends Column {
  private final SimpleDateFormat dateFormat = new SimpleDateFormat(
      "yyyy-MM-dd'T'HH:mm:ss'Z'");

  public DateColumn() {
    super();
    // Without this, the formatter would use the default zone while the pattern still ends in a
    // literal Z.
    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
  }

  public String getName() {
    return "date";
  }

  @Override
  public String getValue(Feature feature) {
    return (feature.getLocation().hasTimestamp()) ? dateFormat.format(feature.getLocation().getTimestamp()) : "";
  }
}
