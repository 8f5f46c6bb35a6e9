/*
 * Turns text made of two, four or six numbers, with optional N, S, E, W or O letters, into a point
 * feature. parse upper-cases the input and runs a Parser with this object as its listener. The
 * callbacks onStart, onChar, onNumber or onInteger, and onEnd fill the instance fields, and onEnd
 * writes latitude and longitude. parse then range-checks those values, checks the point's validity
 * and optionally runs the converter. parse is synchronized because every call reuses the same
 * fields.
 */
package app.landmarks;

import java.io.StringReader;

/**
 * Common DMS (degree-minute-second) parser.
 */
public class DmsParser extends AbstractLocationParser implements DigitParser, ParserListener {

  private double longitude = Double.NaN;
  private double latitude = Double.NaN;
  private int valueCount = 0;
  /**
   * Stores at most six numbers. Later numbers still raise valueCount past 6, which matches no case
   * in onEnd, so the input yields no coordinates.
   */
  private final double[] values = new double[6];
  /**
   * Stays -1 until the first hemisphere letter is seen. 2 means latitude comes first and 1 means
   * longitude comes first.
   */
  private int axisOrder = -1;
  private boolean southern = false;
  private boolean western = false;

  /**
   * converts the parsed coordinates into points (optional)
   */
  private final CoordinateOperation converter;

  public DmsParser(final BaseCoordinateSystem system, final CoordinateOperation converter) {
    super(system);
    this.converter = converter;
  }

  @Override
  public int getDigits() {
    return 2;
  }

  @Override
  public synchronized Entity parse(final String locationString) {

    try {

      // Reset before each parse so that input rejected by onEnd leaves NaN, and every comparison
      // in the range check below then fails.
      longitude = Double.NaN;
      latitude = Double.NaN;

      final Parser tokenizer = new Parser(this);
      tokenizer.parse(new StringReader(StringUtils.upperCase(locationString)));

      if (longitude >= -180 && longitude <= 180 && latitude >= -90 && latitude <= 90) {
        final AltitudePoint alt = new AltitudePoint(longitude, latitude);
        if (alt.isValid()) {
          if (converter != null) {
            // The converter fills alt in place from the unwrapped longitude and the latitude,
            // before alt is formatted for the feature's extensions.
            converter.createVector(alt.getLongitudeNoWrap(), alt.getLatitude(), alt);
          }
          return new Feature(alt, new Extensions(CoordinateFormatter.format(alt)));
        }
      }

    } catch (final Throwable t) {
      AppLog.logSilentConcern(this, "fromLocationString", AppLog.describe(t));
    }
    return null;
  }

  @Override
  public void onStart() {
    valueCount = 0;
    axisOrder = -1;
    southern = false;
    western = false;
  }

  @Override
  public void onChar(final char token) {
    // Only the first hemisphere letter decides the axis order. For example, "10E 20N" gives
    // axisOrder 1, and the N does not change it.
    if (token == 'N') {
      if (axisOrder == -1)
        axisOrder = 2; // lat/lon
    } else if (token == 'S') {
      southern = true;
      if (axisOrder == -1)
        axisOrder = 2;
    } else if (token == 'E') {
      if (axisOrder == -1)
        axisOrder = 1; // lon/lat
    } else if (token == 'W' || token == 'O') {
      western = true;
      if (axisOrder == -1)
        axisOrder = 1; // lon/lat
    }
    // ELSE: unknown character... ignore
  }

  @Override
  public void onNumber(final double numValue) {
    if (valueCount < 6)
      values[valueCount] = numValue;
    valueCount++;
  }

  @Override
  public void onInteger(final long intValue, final int intDigits) {
    onNumber(intValue);
  }

  @Override
  public void onEnd() {
    // 2, 4 or 6 values: degrees, minutes and seconds for each axis
    if (valueCount == 2) {
      latitude = values[0];
      longitude = values[1];
    } else if (valueCount == 4) {
      latitude = values[0] + values[1] / 60.0;
      longitude = values[2] + values[3] / 60.0;
    } else if (valueCount == 6) {
      // Example: values 48 30 0 11 15 0 give latitude 48 + 0.5 = 48.5 and longitude 11 + 0.25 =
      // 11.25.
      latitude = values[0] + values[1] / 60.0 + values[2] / 3600.0;
      longitude = values[3] + values[4] / 60.0 + values[5] / 3600.0;
    } else
      return;

    // apply tracked modifiers
    if (axisOrder == 1) {
      final double tmp = latitude;
      latitude = longitude;
      longitude = tmp;
    }
    // Signs are applied after the swap, so S always negates the final latitude and W or O always
    // negates the final longitude.
    if (southern) {
      latitude = -latitude;
    }
    if (western) {
      longitude = -longitude;
    }
  }
}
