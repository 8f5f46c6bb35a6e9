/*
 * Parses a one- or two-letter grid square with optional digits into a point or an area, taking
 * letter positions from IrishGridSystem.LETTER_GRID. The callbacks store up to two letters and two
 * integers. parseLocation normalises the digits with gridResolutionPair at five digits, and for
 * every position it converts it adds the letter offset from applyGridOffset before calling
 * toLocation. Cells of 10 units or less give a centred Feature, and larger cells give a
 * four-corner AreData.
 */
package app.landmarks;

import java.io.StringReader;

public class OsGridParser extends BaseGridParser
{
    private Parser lexer = null;
    private char gridLetter1, gridLetter2;
    private long easting, northing;
    private int eastingPrecision, northingPrecision;

    public OsGridParser(BaseCoordinateSystem sys)
    {
        super(sys);
        this.gridLetter1 = '\0';
        this.gridLetter2 = '\0';
        this.easting = -1;
        this.northing = -1;
        this.eastingPrecision = 0;
        this.northingPrecision = 0;
    }

    @Override
    public synchronized Entity parseLocation(String text) {
        try {
            lexer = new Parser(this);
            lexer.parse(new StringReader(StringUtils.upperCase(text)));
            if (gridLetter1 != '\0') {
                long[] resPair = gridResolutionPair(easting, eastingPrecision,
                        northing, northingPrecision, 5);
                if (resPair == null) {
                    return null;
                }
                long precision = resPair[2];
                if (precision <= 10L) {
                    // The point is placed at the cell centre; a 10-unit cell at (1230, 4560)
                    // becomes (1235, 4565) before the letter offset is added.
                    DoublePoint p = new DoublePoint(resPair[0] + (precision / 2.0), (precision / 2.0) + resPair[1]);
                    if (!applyGridOffset(gridLetter1, gridLetter2, p)) {
                        return null;
                    }
                    GeoPoint gp = toLocation(p.x, p.y);

                    if(!gp.isValid())
                    {
                        AppLog.logValue(this, "found location is not valid: " + gp);
                        return null;
                    }
                    return new Feature(gp, new Extensions(formatter.formatPoint(gp)));
                } else {
                    // A lone first letter with no digits covers a 500000-unit square, matching the
                    // first-letter step in applyGridOffset.
                    if (gridLetter2 == '\0' && easting == -1L && northing == -1L) {
                        precision = 500000L;
                    }
                    // nw is reused for every corner, and set runs before each applyGridOffset
                    // because the offset is added in place.
                    DoublePoint nw = new DoublePoint();
                    nw.set(resPair[0], resPair[1]);
                    if (!applyGridOffset(gridLetter1, gridLetter2, nw)) {
                        return null;
                    }
                    GeoPoint gnw = toLocation(nw.x, nw.y);
                    nw.set(resPair[0] + (precision - 1L), resPair[1] + (precision - 1L));
                    if (!applyGridOffset(gridLetter1, gridLetter2, nw)) {
                        return null;
                    }
                    GeoPoint gse = toLocation(nw.x, nw.y);
                    if (!gnw.isValid() || !gse.isValid()) {
                        AppLog.logSilentConcern(this, "fromLocationString", "found locations are not valid: " + gnw + ", " + gse);
                        return null;
                    }
                    // Corners go round the cell in the order origin, north, far, east, so the ring
                    // does not cross itself.
                    nw.set(resPair[0], resPair[1] + (precision - 1L));
                    if (!applyGridOffset(gridLetter1, gridLetter2, nw)) {
                        return null;
                    }
                    GeoPoint gnorth = toLocation(nw.x, nw.y);
                    nw.set((precision - 1L) + resPair[0], resPair[1]);
                    if (!applyGridOffset(gridLetter1, gridLetter2, nw)) {
                        return null;
                    }
                    GeoPoint geast = toLocation(nw.x, nw.y);
                    AreData a = new AreData(null, new Extensions(text));
                    a.addPoint(gnw);
                    a.addPoint(gnorth);
                    a.addPoint(gse);
                    a.addPoint(geast);
                    return a;
                }
            } else {
                AppLog.logSilentConcern(this, "fromLocationString", "no grid char detected");
            }
        } catch (Throwable t) {
            AppLog.logSilentConcern(this, "fromLocationString", AppLog.describe(t));
        }
        return null;
    }

    /**
     * Adds the letter offsets to p in place and returns true. For an unknown letter it logs and
     * returns false before p is touched. The first letter steps 500000 from column 2 and row 1,
     * and the second adds 100000 per column and row. For example, a first letter at column 3, row
     * 2 gives (500000, 500000), and a second at column 1, row 4 adds (100000, 400000).
     */
    private boolean applyGridOffset(char c1, char c2, DoublePoint p) {
        int easting, northing;
        int col1 = indexOfColumn(c1, IrishGridSystem.LETTER_GRID);
        int row1 = indexOfRow(c1, IrishGridSystem.LETTER_GRID);
        if (col1 < 0 || row1 < 0) {
            AppLog.logValue(this, "bad OSGB grid char 1: '" + c1 + "'");
            return false;
        }
        easting = (col1 - 2) * 500000;
        northing = (row1 - 1) * 500000;
        if (c2 != '\0') {
            col1 = indexOfColumn(c2, IrishGridSystem.LETTER_GRID);
            row1 = indexOfRow(c2, IrishGridSystem.LETTER_GRID);
            if (col1 < 0 || row1 < 0) {
                AppLog.logValue(this, "bad OSGB grid char 2: '" + c2 + "'");
                return false;
            }
            easting += col1 * 100000;
            northing += row1 * 100000;
        }
        p.x += easting;
        p.y += northing;
        return true;
    }

    @Override
    public void onStart() {
        this.gridLetter1 = '\0';
        this.gridLetter2 = '\0';
        this.easting = -1;
        this.northing = -1;
        this.eastingPrecision = 0;
        this.northingPrecision = 0;
    }

    @Override
    public void onChar(char value) {
        // No case folding is needed here because parseLocation uppercases the text before lexing.
        if (isGridChar(value)) {
            if (gridLetter1 == '\0') {
                gridLetter1 = value;
            } else if (this.gridLetter2 == '\0') {
                this.gridLetter2 = value;
            }
        }
    }

    @Override
    public void onInteger(long value, int precision) {
        // The first integer is the easting and the second the northing; any extras are ignored.
        if (this.easting < 0) {
            this.easting = value;
            this.eastingPrecision = precision;
        } else {
            if (this.northing < 0) {
                this.northing = value;
                this.northingPrecision = precision;
            }

        }
    }
}
