/*
 * Parses one or two integer groups into a grid location. The listener callbacks record the first
 * two integers and their digit counts, and gridResolutionPair with the value 6 turns them into an
 * origin and a cell size. A cell size up to 10 yields a single point feature; larger cells yield a
 * four-corner area. toLocation converts grid coordinates to points, and parse is synchronized
 * because the fields are shared across calls.
 */
package app.landmarks;

import java.io.StringReader;

/**
 * Grid square parser.
 */
@SuppressWarnings("JavaDoc")
public class GridSquareParser extends BaseGridParser {

  private Parser tokenizer = null;
  /**
   * -1 means no value yet. onInteger fills the first value, then the second, and ignores any later
   * integers.
   */
  private long firstValue = -1L;
  private long secondValue = -1L;
  private int firstIndex = 0;
  private int secondIndex = 0;

  /**
   * Constructor
   *
   * @param parser The coordinate system
   */
  public GridSquareParser(final BaseCoordinateSystem parser) {
    super(parser);
  }

  @Override
  public synchronized Entity parse(final String locationString) {

    try {
      tokenizer = new Parser(this);
      tokenizer.parse(new StringReader(StringUtils.upperCase(locationString)));

      if (firstValue < 0L)
        return null; // no first value found - nothing to do

      // As used below, vals[0] and vals[1] are the lower-left grid coordinates and vals[2] is the
      // cell size.
      final long[] vals = gridResolutionPair(firstValue, firstIndex, secondValue, secondIndex, 6);

      if (vals == null) return null; // unknown grid

      final long precision = vals[2];

      if (precision <= 10) {
        // it's a single point
        final DoublePoint dp = new DoublePoint(vals[0] + 0.5, vals[1] + 0.5);
        final AltitudePoint tp = toLocation(dp.x, dp.y);
        if (tp.isValid())
          return new Feature(tp, new Extensions(CoordinateFormatter.format(tp)));
        return null;
      }

      final DoublePoint dp = new DoublePoint();
      // bottom-left
      dp.set(vals[0], vals[1]);
      final AltitudePoint tp1 = toLocation(dp.x, dp.y);
      // top-right
      dp.set(vals[0] + (precision - 1L), vals[1] + (precision - 1L));
      final AltitudePoint tp2 = toLocation(dp.x, dp.y);

      if (!tp1.isValid() || !tp2.isValid())
        return null;

      // top-left
      dp.set(vals[0], vals[1] + (precision - 1L));
      final AltitudePoint tp3 = toLocation(dp.x, dp.y);

      // bottom-right
      dp.set((precision - 1L) + vals[0], vals[1]);
      final AltitudePoint tp4 = toLocation(dp.x, dp.y);

      // Corners are added bottom-left, top-left, top-right, bottom-right, so the ring runs around
      // the cell without crossing.
      final AreData pd = new AreData(null, new Extensions(locationString));
      pd.addPoint(tp1);
      pd.addPoint(tp3);
      pd.addPoint(tp2);
      pd.addPoint(tp4);

      return pd;

    } catch (final Throwable t) {
      AppLog.logSilentConcern(this, "fromLocationString", AppLog.describe(t));
    }
    return null;
  }

  @Override
  public void onStart() {
    // Clears values from any previous parse, so an input without integers is rejected by the
    // firstValue check.
    firstValue = -1L;
    secondValue = -1L;
    firstIndex = 0;
    secondIndex = 0;
  }

  @Override
  public void onInteger(final long value, final int digits) {
    if (firstValue < 0L) {
      firstValue = value;
      firstIndex = digits;
    } else if (secondValue < 0L) {
      secondValue = value;
      secondIndex = digits;
    }
  }
}
