/*
 * Decodes a geohash string into either a point or a rectangle. Each character is looked up in a
 * 32-symbol alphabet, and its index supplies five bits, most significant first. The bits
 * alternately halve the longitude range and the latitude range, starting with longitude. Inputs at
 * least GeohashSystem.inputPointPrecision characters long give the center point; shorter ones give
 * the remaining bounds as a rectangle built by buildRectangle.
 */
package app.landmarks;

/**
 * Geohash parser.
 */
@SuppressWarnings("JavaDoc")
public class GeohashParser extends GridFormatBase {

  public GeohashParser(final BaseCoordinateSystem system) {
    super(system);
  }

  @Override
  public synchronized Entity parse(final String locationString) {
    // prepare strings

    try {
      final String normalized = StringUtils.stripSeparators(locationString);

      if ((normalized == null) || (normalized.length() < 1)) {
        return null;
      }

      final double[] eastWest = new double[2];
      final double[] northSouth = new double[2];

      // eastWest holds the latitude range (-90..90) and northSouth holds the longitude range
      // (-180..180), as the point built below shows.
      eastWest[0] = -90;
      eastWest[1] = 90;
      northSouth[0] = -180;
      northSouth[1] = 180;

      // start with the group of 16 (10000) and divide by two iteratively
      final int[] groups = new int[] {16, 8, 4, 2, 1};

      // Only characters that match the upper-cased alphabet are found, and any other character
      // aborts the parse with null.
      final String lookup = StringUtils.upperCase("0123456789bcdefghjkmnpqrstuvwxyz");

      // True sends the next bit to the longitude range. The flag flips after every bit and carries
      // across characters, so the second character starts with latitude.
      boolean northSouthIndex = true;

      final int length = normalized.length();

      for (int group = 0; group < length; group++) {
        // read character group by group
        final char ch = normalized.charAt(group);

        int chi = lookup.indexOf(ch);

        if (chi < 0) {
          AppLog.logSilentConcern(this, "fromLocationStringOpt", "unknown character: '" + ch + "'");
          return null;
        }

        // five bits per character, alternating between the two ranges
        for (int i = 0; i < 5; i++) {
          // The masks 16, 8, 4, 2, 1 read the index most significant bit first. Example: 'U' is
          // index 26 = 11010, so it keeps the upper, upper, lower, upper and lower halves.
          final int bit = groups[i];
          if (northSouthIndex) {
            narrowRange(northSouth, chi, bit);
          } else {
            narrowRange(eastWest, chi, bit);
          }

          northSouthIndex = !northSouthIndex;
        }
      }

      if (length >= GeohashSystem.inputPointPrecision) {
        final double latitude = (eastWest[0] + eastWest[1]) / 2;
        final double longitude = (northSouth[0] + northSouth[1]) / 2;

        final AltitudePoint tp = new AltitudePoint(longitude, latitude);
        if (tp.isValid())
          return new Feature(tp, new Extensions(locationString));
      } else {
        // Lower corner (min longitude, min latitude) and upper corner (max longitude, max
        // latitude) of the decoded cell.
        final AltitudePoint b1 = new AltitudePoint(northSouth[0], eastWest[0]);
        final AltitudePoint b2 = new AltitudePoint(northSouth[1], eastWest[1]);
        if (b1.isValid() && b2.isValid())
          return buildRectangle(b1, b2, locationString);
      }

    } catch (final Throwable t) {
      AppLog.logSilentConcern(this, "fromLocationStringOpt", AppLog.describe(t));
    }

    return null;
  }

  /**
   * Keeps the upper half of the range if the bit is set, else the lower half.
   */
  private void narrowRange(final double[] range, final int value, final int bit) {
    // Example: for range [-180, 180], a set bit gives [0, 180] and a clear bit gives [-180, 0].
    if ((value & bit) != 0) {
      range[0] = (range[0] + range[1]) / 2;
    } else {
      range[1] = (range[0] + range[1]) / 2;
    }
  }
}
