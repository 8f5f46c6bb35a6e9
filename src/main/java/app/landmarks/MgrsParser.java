/*
 * Decodes a grid reference into a box or polygon in grid metres, which the datum converter from
 * the factory maps to points. The column and row letters give a 100 km square. A digit group
 * splits it into 20 km steps. A further letter plus digit gives 2 km steps, and an optional digit
 * 1 to 5 picks a quadrant or the center. The listener callbacks fill letters and numbers in
 * arrival order, and parse returns the shape of the finest level it can complete.
 */
package app.landmarks;

import java.io.StringReader;

public class MgrsParser extends GridFormatBase implements ParserListener {
  /**
   * The third grid letter seen is stored in fourthLetter. Letters after it are ignored.
   */
  private char columnLetter = 0;
  private char rowLetter = 0;
  private int firstDigits = -1;
  private char fourthLetter = 0;
  private int secondDigits = -1;
  private int thirdDigits = -1;

  /**
   * converts the grid coordinates into points
   */
  private final CoordinateOperation converter;

  public MgrsParser(final ParserFactory system) {
    super(system);
    // Used by buildBox and buildPolygon to map grid metres to locations.
    this.converter = system.getDatum();
  }

  /**
   * Returns the position of c in MgrsBands.bandLetters, or -1 when it is absent.
   */
  private int alphabetIndex(final char c) {
    // Linear search. A letter absent from bandLetters makes parse return null.
    final char[] buffer = MgrsBands.bandLetters;
    for (int i = 0, size = buffer.length; i < size; i++) {
      if (c == buffer[i]) return i;
    }
    return -1;
  }

  @Override
  public synchronized Entity parse(final String locationString) {
    try {
      final Parser tokenizer = new Parser(this);
      tokenizer.parse(new StringReader(StringUtils.upperCase(locationString)));

      // do we have minimum info? (the first two fixes require chars)
      if (columnLetter == 0 || rowLetter == 0) return null;
      // Example: column index 2 and row index 3 give easting 200000 and northing 300000 + 1500000
      // = 1800000.
      final int index1 = alphabetIndex(columnLetter);
      final int index2 = alphabetIndex(rowLetter);
      if (index1 < 0 || index2 < 0) return null;
      // grid length: 100e3
      double easting = index1 * 100000;
      double northing = index2 * 100000 + 1500000;

      // that's it already!
      if (firstDigits < 0)
        return buildBox(converter, null, easting, northing + 100000, easting
            + 100000, northing, locationString);

      // grid length: 20e3
      final int index11 = firstDigits < 10 ? 0 : firstDigits / 10 / 2;
      // The group is split into decimal digits and each is halved into a 0..4 step. "37" gives 3/2
      // = 1 and 7/2 = 3, while the single digit "7" gives 0 and 3. A group of 100 or more gives a
      // first step of at least 5 and is rejected.
      final int index12 = firstDigits < 10 ? firstDigits / 2 : firstDigits % 10 / 2;

      // sanity
      if (index11 < 0 || index11 > 4 || index12 < 0 || index12 > 4)
        return null;

      // Continuing the example, steps 1 and 3 give easting 220000 and northing 1860000.
      easting += index11 * 20000;
      northing += index12 * 20000;

      // that's it already!
      if (fourthLetter == 0 || secondDigits < 0)
        return buildBox(converter, null, easting, northing + 20000, easting  + 20000, northing, locationString);

      // grid length: 2000
      final int index21 = alphabetIndex(fourthLetter);
      // The letter's bandLetters position and the digit after it must both be 0..9. Each unit
      // moves 2000 m.
      final int index22 = secondDigits;

      // sanity
      if ((index21 < 0) || (index21 > 9) || (index22 < 0) || (index22 > 9))
        return null;

      easting += index21 * 2000;
      northing += index22 * 2000;

      // that's it already!
      if (thirdDigits < 1 || thirdDigits > 5)
        return buildBox(converter, null, easting, northing + 2000, easting + 2000, northing, locationString);

      // part of the 2000 m square: 1..4 quadrants, 5 center
      switch (thirdDigits) {
      // A third number outside 1..5 returns the whole 2 km box. Cases 1 to 4 are six-vertex L
      // shapes: each 1 km quadrant minus the 500 m corner it shares with the 1 km center box of
      // case 5.
      case 1: // top left
        return buildPolygon(converter, null, new double[][] {
            new double[] { easting, northing + 1000 }, new double[] { easting, northing + 2000 }, //
            new double[] { easting + 1000, northing + 2000 }, new double[] { easting + 1000, northing + 1500 }, //
            new double[] { easting + 500, northing + 1500 }, new double[] { easting + 500, northing + 1000 } //
        }, locationString);
      case 2: // top right
        return buildPolygon(converter, null, new double[][] {
            new double[] { easting + 1000, northing + 1500 }, new double[] { easting + 1000, northing + 2000 }, //
            new double[] { easting + 2000, northing + 2000 }, new double[] { easting + 2000, northing + 1000 }, //
            new double[] { easting + 1500, northing + 1000 }, new double[] { easting + 1500, northing + 1500 } //
        }, locationString);
      case 3: // bottom right
        return buildPolygon(converter, null, new double[][] {
            new double[] { easting + 1000, northing }, new double[] { easting + 1000, northing + 500 }, //
            new double[] { easting + 1500, northing + 500 }, new double[] { easting + 1500, northing + 1000 }, //
            new double[] { easting + 2000, northing + 1000 }, new double[] { easting + 2000, northing } //
        }, locationString);
      case 4: // bottom left
        return buildPolygon(converter, null, new double[][] {
            new double[] { easting, northing }, new double[] { easting, northing + 1000 }, //
            new double[] { easting + 500, northing + 1000 }, new double[] { easting + 500, northing + 500 }, //
            new double[] { easting + 1000, northing + 500 }, new double[] { easting + 1000, northing } //
        }, locationString);
      case 5: // center
        // The center box spans easting+500..easting+1500 and northing+500..northing+1500, inside
        // the 2 km square.
        return buildBox(converter, null, easting + 500, northing + 1500, easting + 1500, northing + 500, locationString);
      }

    } catch (final Throwable t) {
      AppLog.logSilentConcern(this, "fromLocationString", AppLog.describe(t));
    }
    return null;
  }

  @Override
  public void onStart() {
    columnLetter = 0;
    rowLetter = 0;
    firstDigits = -1;
    fourthLetter = 0;
    secondDigits = -1;
    thirdDigits = -1;
  }

  @Override
  public void onChar(final char token) {
    if (isGridChar(token)) {
      if (columnLetter == 0)
        columnLetter = Character.toUpperCase(token);
      else if (rowLetter == 0)
        rowLetter = Character.toUpperCase(token);
      else if (fourthLetter == 0)
        fourthLetter = Character.toUpperCase(token);
      // other chars are ignored...
    }
  }

  @Override
  public void onInteger(final long integer, final int digits) {
    // Integers fill three slots in arrival order and are narrowed to int.
    if (firstDigits < 0)
      firstDigits = (int) integer;
    else if (secondDigits < 0)
      secondDigits = (int) integer;
    else if (thirdDigits < 0)
      thirdDigits = (int) integer;
  }

  @Override
  public void onNumber(final double number) {
    // After the letter-and-digit level, a decimal exactly equal to 0.1 through 0.5 selects
    // quadrant 1 through 5. Any other decimal, or one arriving after a third integer, is ignored.
    if (secondDigits >= 0 && thirdDigits < 0) {
      if (number == 0.1)
        thirdDigits = 1;
      else if (number == 0.2)
        thirdDigits = 2;
      else if (number == 0.3)
        thirdDigits = 3;
      else if (number == 0.4)
        thirdDigits = 4;
      else if (number == 0.5)
        thirdDigits = 5;
    }
  }

  @Override
  public void onEnd() {
  }
}
