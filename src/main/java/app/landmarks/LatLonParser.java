/*
 * Parses two numbers, with optional hemisphere letters, into a point passed through the converter.
 * A letter seen before a number is held in pendingHemisphere and applied to the next number. A
 * number seen before a letter is held in pendingValue and receives the following letter. Two bare
 * numbers in a row are assigned by axisOrder, which comes from the converter's type and is also
 * returned by getDigits.
 */
package app.landmarks;

import java.io.StringReader;

/**
 * Simple lat-lon parser
 */
@SuppressWarnings("JavaDoc")
public class LatLonParser extends AbstractLocationParser implements DigitParser, ParserListener {

  protected double longitude = Double.NaN;
  protected double latitude = Double.NaN;

  /**
   * 2 for lat/lon; 1 for lon/lat
   */
  protected final int axisOrder;

  private double pendingValue = Double.NaN;
  private char pendingHemisphere = (char) 0;

  protected final CoordinateOperation converter;

  public LatLonParser(final CoordinateSystem system, final CoordinateOperation converter) {
    super(system);
    this.converter = converter;
    // A GeographicCrs converter gives 2, so bare numbers are read as latitude first; any other
    // converter gives 1, so they are read as longitude first.
    axisOrder = this.converter instanceof GeographicCrs ? 2 : 1;
  }

  @Override
  public int getDigits() {
    return axisOrder;
  }

  @Override
  public synchronized Entity parse(final String locationString) {

    try {
      // Reset so that an input lacking one axis leaves NaN there, and parse then returns null.
      longitude = Double.NaN;
      latitude = Double.NaN;

      final Parser tokenizer = new Parser(this);
      tokenizer.parse(new StringReader(StringUtils.upperCase(locationString)));

      if (!Double.isNaN(longitude) && !Double.isNaN(latitude))
        return toLocation(longitude, latitude);

    } catch (final Throwable t) {
      AppLog.logSilentConcern(this, "fromLocationString", AppLog.describe(t));
    }
    return null;
  }

  protected Entity toLocation(final double longitude, final double latitude) {
    final AltitudePoint alt = new AltitudePoint();
    // The converter is called here with no null check, so this class needs a converter to produce
    // any location.
    converter.createVector(longitude, latitude, alt);
    return alt.isValid() ? new Feature(alt, new Extensions(CoordinateFormatter.format(alt))) : null;
  }

  @Override
  public void onStart() {
    pendingValue = Double.NaN;
    pendingHemisphere = (char) 0;
  }

  @Override
  public void onEnd() {}

  private boolean hasPendingValue() {
    return !Double.isNaN(pendingValue);
  }

  private boolean hasPendingHemisphere() {
    return pendingHemisphere != (char) 0;
  }

  private void applyHemisphere(final double val, final char hemisphere) {
    // Values with S, W or O are negated. A letter outside N, S, E, W and O sets neither axis.
    if (hemisphere == 'N') latitude = val;
    else if (hemisphere == 'S') latitude = -val;
    else if (hemisphere == 'E') longitude = val;
    else if (hemisphere == 'W' || hemisphere == 'O') longitude = -val;
  }

  @Override
  public void onChar(final char token) {
    if (token == 'N' || token == 'S' || token == 'E' || token == 'W' || token == 'O') {
      // Letter after a number: "45 N" stores 45 as pendingValue, then sets latitude to 45.
      if (hasPendingValue()) {
        applyHemisphere(pendingValue, token);
        pendingValue = Double.NaN;
      } else
        pendingHemisphere = token;
    }
    // ELSE: unknown character... ignore
  }

  @Override
  public void onNumber(final double numValue) {
    // Letter before a number: "S 33" sets latitude to -33.
    if (hasPendingHemisphere()) {
      applyHemisphere(numValue, pendingHemisphere);
      pendingHemisphere = (char) 0;
    } else if (hasPendingValue()) {
      // Two bare numbers: "45 7" with axisOrder 2 gives latitude 45 and longitude 7, and with
      // axisOrder 1 gives longitude 45 and latitude 7.
      if (axisOrder == 2) {
        applyHemisphere(pendingValue, 'N');
        applyHemisphere(numValue, 'E');
      } else {
        applyHemisphere(pendingValue, 'E');
        applyHemisphere(numValue, 'N');
      }
      pendingValue = Double.NaN;
    } else {
      pendingValue = numValue;
    }
  }

  @Override
  public void onInteger(final long intValue, final int intDigits) {
    onNumber(intValue);
  }
}
