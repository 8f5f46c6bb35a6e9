/*
 * Parses military grid reference text (zone number, band letter, two square letters and digits)
 * into an area, box or point. The callbacks fill the inherited zoneNumber, bandLetter, easting and
 * northing plus this class's square letters and integer offsets, and onStart resets them.
 * parseLocation returns the most precise result the input allows: a zone/band area when square
 * letters are missing, a digit-resolved point or square, a point from decimal values, or the whole
 * 100000-unit square. gridToPoint turns square letters plus in-square offsets into zone easting
 * and northing using MgrsBands and bandTable.
 */
package app.landmarks;

import java.io.StringReader;

public class MgrsParser2 extends LocationStringParser {
    protected final int indexZero = 0;
    protected final int indexOne = 1;
    protected final int indexTwo = 2;
    /**
     * These hold the second and third grid letters, which gridToPoint reads as the square's column
     * and row letters.
     */
    protected char zone = '\0';
    protected char band = '\0';
    protected long easting2 = -1;
    protected long northing2 = -1;
    protected int eastingPrecision = -1;
    protected int northingPrecision = -1;

    public MgrsParser2(BaseCoordinateSystem sys) {
        super(sys);
    }

    @Override
    public synchronized Entity parseLocation(String text) {
        try {
            Parser lexer = new Parser(this);
            lexer.parse(new StringReader(StringUtils.upperCase(text)));
            // A zone number outside 1..60, or a missing band letter, rejects the text before any
            // grid work.
            if ((zoneNumber < 1) || (zoneNumber > 60) || bandLetter == '\0') {
                return null;
            }
            if (this.zone == '\0' || this.band == '\0') {
                return buildGridArea(text, zoneNumber, bandLetter);
            }
            if (easting2 >= 0) {
                long[] resPair = gridResolutionPair(easting2, eastingPrecision,
                        northing2, northingPrecision, 5);
                if (resPair == null) {
                    return null;
                }
                easting2 = resPair[indexZero];
                northing2 = resPair[indexOne];
                long precision = resPair[indexTwo];
                // Cells of 10 or less become one point, nudged 0.01 into the cell.
                if (precision <= 10) {
                    DoublePoint p =
                            gridToPoint(zoneNumber, bandLetter, this.zone,
                            this.band, easting2 + 0.01, northing2 + 0.01);
                    if (p == null) {
                        return null;
                    }
                    return buildGridPoint(zoneNumber, bandLetter, p.x, p.y);
                }
                // The diagonal corners are inset by 0.01 so each lies strictly inside the cell;
                // for example, easting2 12300 with precision 100 spans x from 12300.01 to
                // 12399.99.
                DoublePoint pTopLeft =
                        gridToPoint(zoneNumber, bandLetter, this.zone,
                        this.band, easting2 + 0.01, northing2 + 0.01);
                DoublePoint pBottomRight =
                        gridToPoint(zoneNumber, bandLetter, this.zone,
                        this.band, easting2 + precision - 0.01, northing2
                        + precision - 0.01);
                if ((pTopLeft == null) || (pBottomRight == null)) {
                    return null;
                }
                GeoPoint topLeft =
                        buildRawPoint(zoneNumber, bandLetter, pTopLeft.x,
                        pTopLeft.y);
                GeoPoint bottomLeft =
                        buildRawPoint(zoneNumber, bandLetter, pTopLeft.x,
                        pBottomRight.y);
                GeoPoint bottomRight =
                        buildRawPoint(zoneNumber, bandLetter, pBottomRight.x,
                        pBottomRight.y);
                GeoPoint topRight =
                        buildRawPoint(zoneNumber, bandLetter, pBottomRight.x,
                        pTopLeft.y);
                if ((topLeft == null) || !topLeft.isValid()
                        || (bottomLeft == null) || !bottomLeft.isValid()
                        || (bottomRight == null) || !bottomRight.isValid()
                        || (topRight == null) || !topRight.isValid()) {
                    return null;
                }
                // Ring order is (min x, min y), (min x, max y), (max x, max y), (max x, min y).
                AreData area = new AreData(null, new Extensions(text));
                area.addPoint(topLeft);
                area.addPoint(bottomLeft);
                area.addPoint(bottomRight);
                area.addPoint(topRight);
                return area;
            } else if ((easting >= 0) && (northing >= 0)) {
                DoublePoint p = gridToPoint(zoneNumber, bandLetter, this.zone,
                        this.band, easting, northing);
                if (p == null) {
                    return null;
                }
                return buildGridPoint(zoneNumber, bandLetter, p.x, p.y);
            }
            return buildRect(text, zoneNumber, bandLetter, this.zone, this.band);
        } catch (Throwable t) {
            AppLog.logSilentConcern(this, "fromLocationString", AppLog.describe(t));
            return null;
        }
    }

    /**
     * Rows are {band letter, lower bound, base offset} as gridToPoint reads them: the base is
     * added to the row northing, and 2000000 more is added if the sum is still under the bound.
     */
    protected static final int[][] bandTable = {
        {'C', 1100000, 0},
        {'D', 2000000, 2000000},
        {'E', 2800000, 2000000},
        {'F', 3700000, 2000000},
        {'G', 4600000, 4000000},
        {'H', 5500000, 4000000},
        {'J', 6400000, 6000000},
        {'K', 7300000, 6000000},
        {'L', 8200000, 8000000},
        {'M', 9100000, 8000000},
        {'N', 0, 0},
        {'P', 800000, 0},
        {'Q', 1700000, 0},
        {'R', 2600000, 2000000},
        {'S', 3500000, 2000000},
        {'T', 4400000, 4000000},
        {'U', 5300000, 4000000},
        {'V', 6200000, 6000000},
        {'W', 7000000, 6000000},
        {'X', 7900000, 6000000},};

    /**
     * Builds the box from the square's origin at offset 0,0, then 100000 units east and north; the
     * projection's hemisphere is -1 for band letters before 'N' and 1 otherwise.
     */
    private AreData buildRect(String text, int zoneNumber, char bandLetter,
            char bandZone, char bandRow) {
        DoublePoint minner = gridToPoint(zoneNumber, bandLetter, bandZone, bandRow, 0.0, 0.0);
        if (minner == null) {
            return null;
        }
        TransverseMercator zone = GridUtil.createTransverseMercator(units);
        GridUtil.setZone(zone, zoneNumber, (bandLetter < 'N') ? -1 : 1);
        return buildBox(zone, crs, minner.x, minner.y + 100000.0,
                minner.x + 100000.0, minner.y, text);
    }

    private DoublePoint gridToPoint(int zoneNumber, char bandLetter,
            char bandZone, char bandRow,
            double easting, double northing) {
        int bandIndex = bandIndex(bandZone);
        if (bandIndex < 0) {
            return null;
        }
        // For example, a column letter at index 2 of its zoneLetters set gives x = easting +
        // 300000.
        double x = easting + ((bandIndex + 1) * 100000);
        int rowNumber = GridUtil.indexOf(MgrsBands.bandLetters, bandRow);
        if (rowNumber < 0) {
            return null;
        }
        // Even zones shift the row index back by 5 and wrap round the letter list, so index 3
        // becomes 3 - 5 + length.
        if (zoneNumber % 2 == 0) {
            rowNumber -= 5;
            if (rowNumber < 0) {
                rowNumber += MgrsBands.bandLetters.length;
            }
        }
        double y = northing + (rowNumber * 100000);
        int[] ybase = bandRow(bandLetter);
        if (ybase == null) {
            return null;
        }
        // For example, with band 'S' and row 3: 300000 plus base 2000000 is 2300000, which is
        // below the bound 3500000, so the result is 4300000.
        y += ybase[indexTwo];
        if (y < ybase[indexOne]) {
            y += 2000000.0;
        }
        return new DoublePoint(x, y);
    }

    /**
     * Returns the position in the first zoneLetters set that contains the letter, whatever the
     * zone number; returns -1 when no set contains it.
     */
    private int bandIndex(char bandZone) {
        for (char band[] : MgrsBands.zoneLetters) {
            for (int i = 0; i < band.length; i++) {
                if (bandZone == band[i]) {
                    return i;
                }
            }
        }
        return -1;
    }

    private int[] bandRow(char band) {
        for (int[] row : bandTable) {
            if (row[indexZero] == band) {
                return row;
            }
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.zone = '\0';
        this.band = '\0';
        this.easting2 = -1;
        this.northing2 = -1;
        this.eastingPrecision = -1;
        this.northingPrecision = -1;
    }

    @Override
    public void onChar(char value) {
        if (!isGridChar(value)) {
            return;
        }
        // The first grid letter is the band letter, then the square column, then the row; further
        // letters are ignored.
        if (this.bandLetter == '\0') {
            this.bandLetter = Character.toUpperCase(value);
        } else if (this.zone == '\0') {
            this.zone = Character.toUpperCase(value);
        } else if (this.band == '\0') {
            this.band = Character.toUpperCase(value);
        }
    }

    @Override
    public void onInteger(long value, int precision) {
        // The first integer becomes the zone number while zoneNumber is negative, and the next two
        // become easting2 and northing2. For example, callbacks 33, 12345, 67890 set zone 33 and
        // both offsets.
        if (zoneNumber < 0) {
            zoneNumber = (int)value;
        } else if (easting2 < 0) {
            easting2 = value;
            eastingPrecision = precision;
        } else if (northing2 < 0) {
            northing2 = value;
            northingPrecision = precision;
        }
    }

    @Override
    public void onNumber(double value) {
        // Decimal numbers fill the inherited easting and then northing.
        if (easting < 0) {
            easting = value;
        } else if (northing < 0) {
            northing = value;
        }
    }
}
