package app.landmarks;

import java.io.StringReader;

/**
 * Irish grid parser.
 */
@SuppressWarnings("JavaDoc")
public class IrishGridParser extends BaseGridParser {

  private Parser tokenizer = null;
  private char gridLetter = 0;
  private long firstValue = -1L;
  private long secondValue = -1L;
  private int firstIndex = 0;
  private int secondIndex = 0;

  /**
   * Constructor
   * 
   * @param parser The coordinate system
   */
  public IrishGridParser(final BaseCoordinateSystem parser) {
    super(parser);
  }

  @Override
  public synchronized Entity parse(final String locationString) {
    try {
      // prepare strings
      tokenizer = new Parser(this);
      tokenizer.parse(new StringReader(StringUtils.upperCase(locationString)));

      // The letter picks the 100 km square, so digits alone cannot be placed.
      if (gridLetter == 0) {
        AppLog.logSilentConcern(this, "fromLocationString", "no grid char detected");
        return null; // must have a grid letter
      }
      final long[] vals = gridResolutionPair(firstValue, firstIndex, secondValue, secondIndex, 5);

      if (vals == null) return null; // unknown grid

      final long precision = vals[2];

      if (precision <= 10) {
        // it's a single point
        final DoublePoint dp = new DoublePoint(vals[0] + 0.5, vals[1] + 0.5); // centroid
        // add grid squares as needed...
        if (!applyGridLetter(gridLetter, dp))
          return null;
        final AltitudePoint tp = toLocation(dp.x, dp.y);
        if (tp.isValid())
          return new Feature(tp, new Extensions(CoordinateFormatter.format(tp)));
        else
          AppLog.logValue(this, "found location is not valid: " + tp);
        return null;
      }

      final DoublePoint dp = new DoublePoint();
      // bottom-left
      dp.set(vals[0], vals[1]);
      // add grid squares as needed...
      if (!applyGridLetter(gridLetter, dp))
        return null;
      // dp.set discards the earlier offset, so applyGridLetter must follow every set.
      final AltitudePoint tp1 = toLocation(dp.x, dp.y);
      // top-right
      dp.set(vals[0] + (precision - 1L), vals[1] + (precision - 1L));
      // add grid squares as needed...
      if (!applyGridLetter(gridLetter, dp))
        return null;
      final AltitudePoint tp2 = toLocation(dp.x, dp.y);

      // Only the two opposite corners are checked before the other two are computed.
      if (!tp1.isValid() || !tp2.isValid()) {
        AppLog.logSilentConcern(this, "fromLocationString", "found locations are not valid: " + tp1 + ", " + tp2);
        return null;
      }

      // top-left
      dp.set(vals[0], vals[1] + (precision - 1L));
      // add grid squares as needed...
      if (!applyGridLetter(gridLetter, dp))
        return null;
      final AltitudePoint tp3 = toLocation(dp.x, dp.y);

      // bottom-right
      dp.set((precision - 1L) + vals[0], vals[1]);
      // add grid squares as needed...
      if (!applyGridLetter(gridLetter, dp))
        return null;
      final AltitudePoint tp4 = toLocation(dp.x, dp.y);

      final AreData pd = new AreData(null, new Extensions(locationString));
      // Order bottom-left, top-left, top-right, bottom-right traces the outline without crossing.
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

  /**
   * Offsets the point by the 100 km square of the grid letter.
   * 
   * @param gr the grid letter
   * @param dp the point to translate
   * @return false if the letter is not part of the grid
   */
  private boolean applyGridLetter(final char gr, final DoublePoint dp) {
    boolean okay = false;
    // The letter's column and row in letterGrid give 100 km steps. For example, column 2 and row 3
    // add 200000 and 300000.
    final int ix = indexOfColumn(gr, IrishGridSystem.LETTER_GRID);
    final int iy = indexOfRow(gr, IrishGridSystem.LETTER_GRID);
    if ((ix >= 0) && (iy >= 0)) {
      dp.x += ix * 100e3;
      dp.y += iy * 100e3;
      okay = true;
    } else {
      AppLog.logValue(this, "bad IRISH grid char: '" + gr + "'");
    }

    return okay;
  }

  @Override
  public void onStart() {
    // Clears all state so a previous string cannot leak into this parse.
    gridLetter = 0;
    firstValue = -1L;
    secondValue = -1L;
    firstIndex = 0;
    secondIndex = 0;
  }

  @Override
  public void onChar(final char token) {
    if (isGridChar(token)) {
      // Only the first grid letter is kept. It is already upper case because parse upper-cases the
      // input.
      if (gridLetter == 0) {
        gridLetter = token;
      }
    }
  }

  @Override
  public void onInteger(final long value, final int digits) {
    // The first two integers are kept with their digit counts. Later ones are ignored.
    if (firstValue < 0L) {
      firstValue = value;
      firstIndex = digits;
    } else if (secondValue < 0L) {
      secondValue = value;
      secondIndex = digits;
    }
  }
}
