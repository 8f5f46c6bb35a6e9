/*
 * Decodes a Maidenhead locator into a bounding rectangle. The listener callbacks collect up to six
 * letters in arrival order and split up to two integer groups into digit pairs. parse then narrows
 * the box level by level: 20°×10° field, 2°×1° square, 5'×2.5' subsquare, 0.5'×0.25' cell, and
 * 1.25"×0.625" cell. It stops at the first level whose pair is missing. buildRectangle produces
 * the result from the two corners.
 */
package app.landmarks;

import java.io.StringReader;

/**
 * Maidenhead locator parser.
 */
@SuppressWarnings("JavaDoc")
public class MaidenheadParser extends GridFormatBase implements ParserListener {

  private char firstLetter = 0;
  private char secondLetter = 0;
  private int firstDigit = -1;
  private int secondDigit = -1;
  private char thirdLetter = 0;
  private char fourthLetter = 0;
  private int thirdDigit = -1;
  private int fourthDigit = -1;
  private char fifthLetter = 0;
  private char sixthLetter = 0;

  public MaidenheadParser(final BaseCoordinateSystem parser) {
    super(parser);
  }

  @Override
  public synchronized Entity parse(final String locationString) {
    try {
      final Parser tokenizer = new Parser(this);
      tokenizer.parse(new StringReader(StringUtils.upperCase(locationString)));

      // Both field letters are required, because every finer level is nested inside the field.
      if (firstLetter == 0 || secondLetter == 0)
        return null; // no base layer location

      // Letters count from 'A' (code 65). Example: "JO" gives J → 9 × 20 - 180 = 0 and O → 14 × 10
      // - 90 = 50, so the box spans longitude 0..20 and latitude 50..60.
      double lon1 = ((firstLetter - 65) * 20.0) - 180;
      double lat1 = ((secondLetter - 65) * 10.0) - 90;
      double lon2 = lon1 + 20;
      double lat2 = lat1 + 10;
      // Example "JO62": longitude 0 + 6 × 2 = 12 and latitude 50 + 2 = 52, so the box spans 12..14
      // and 52..53.
      if (firstDigit >= 0 && secondDigit >= 0) {
        lon1 += firstDigit * 2.0;
        lat1 += secondDigit * 1.0;
        lon2 = lon1 + 2.0;
        lat2 = lat1 + 1.0;

        if (thirdLetter != 0 && fourthLetter != 0) {
          // Each subsquare letter step moves 5 minutes of longitude or 2.5 minutes of latitude.
          lon1 += (thirdLetter - 65) * 5.0 / 60;
          lat1 += (fourthLetter - 65) * 2.5 / 60;
          lon2 = lon1 + 5.0 / 60;
          lat2 = lat1 + 2.5 / 60;

          if (thirdDigit >= 0 && fourthDigit >= 0) {
            // Each digit moves 0.5 minutes of longitude or 0.25 minutes of latitude.
            lon1 += thirdDigit * 0.5 / 60;
            lat1 += fourthDigit * 0.25 / 60;
            lon2 = lon1 + 0.5 / 60;
            lat2 = lat1 + 0.25 / 60;

            if (fifthLetter != 0 && sixthLetter != 0) {
              // Each letter step in the finest level moves 1.25 seconds of longitude or 0.625
              // seconds of latitude.
              lon1 += (fifthLetter - 65) * 1.25 / 3600;
              lat1 += (sixthLetter - 65) * 0.625 / 3600;
              lon2 = lon1 + 1.25 / 3600;
              lat2 = lat1 + 0.625 / 3600;
            }
          }
        }
      }

      final AltitudePoint b1 = new AltitudePoint(lon1, lat1);
      final AltitudePoint b2 = new AltitudePoint(lon2, lat2);

      if (b1.isValid() && b2.isValid())
        return buildRectangle(b1, b2, locationString);

      return null;

    } catch (final Throwable t) {
      AppLog.logSilentConcern(this, "fromLocationString", AppLog.describe(t));
    }
    return null;
  }

  @Override
  public void onStart() {
    firstLetter = 0;
    secondLetter = 0;
    firstDigit = -1;
    secondDigit = -1;
    thirdLetter = 0;
    fourthLetter = 0;
    thirdDigit = -1;
    fourthDigit = -1;
    fifthLetter = 0;
    sixthLetter = 0;
  }

  @Override
  public void onChar(final char token) {
    if (isGridChar(token)) {
      // Grid letters fill the six slots strictly in arrival order. Letters after the sixth are
      // dropped.
      if (firstLetter == 0) {
        firstLetter = Character.toUpperCase(token);
      } else if (secondLetter == 0) {
        secondLetter = Character.toUpperCase(token);
      } else if (thirdLetter == 0) {
        thirdLetter = Character.toUpperCase(token);
      } else if (fourthLetter == 0) {
        fourthLetter = Character.toUpperCase(token);
      } else if (fifthLetter == 0) {
        fifthLetter = Character.toUpperCase(token);
      } else if (sixthLetter == 0) {
        sixthLetter = Character.toUpperCase(token);
      }
      // other chars are ignored...
    }
  }

  @Override
  public void onInteger(final long integer, final int digits) {
    if (firstDigit < 0) {
      // An integer below 10 gives 0 and that digit, so "5" and "05" both yield the pair 0, 5.
      // Otherwise "62" yields 6, 2; larger integers are also split only by their last two decimal
      // places.
      if (integer < 10) { // single digit
        firstDigit = 0;
        secondDigit = (int) integer;
      } else { // double digit
        firstDigit = (int) (integer / 10);
        secondDigit = (int) (integer % 10);
      }
    } else if (thirdDigit < 0) {
      if (integer < 10) { // single digit
        thirdDigit = 0;
        fourthDigit = (int) integer;
      } else { // double digit
        thirdDigit = (int) (integer / 10);
        fourthDigit = (int) (integer % 10);
      }
    }
  }

  /**
   * Decimal numbers play no part in a locator.
   */
  @Override
  public void onNumber(final double number) {
  }

  @Override
  public void onEnd() {}
}
