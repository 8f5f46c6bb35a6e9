/*
 * Parses a purely numeric grid reference into a point or a square area. The lexer callbacks fill
 * easting and then northing. parseLocation then passes that pair through gridResolutionPair at six
 * digits, which gives the normalised origin and the cell size. Cells of 10 units or less become a
 * single Feature, and larger cells become a four-corner AreData built with toLocation. The parsed
 * values live in instance fields between callbacks, so parseLocation is synchronized and onStart
 * resets them to the -1/0 sentinels.
 */
package app.landmarks;

import java.io.StringReader;

public class GridRefParser extends BaseGridParser
{
    private Parser lexer = null;
    /**
     * -1 means not yet read: the first integer fills easting and the second fills northing.
     */
    private long easting, northing;
    private int eastingPrecision, northingPrecision;

    public GridRefParser(BaseCoordinateSystem sys)
    {
        super(sys);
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
            if (easting >= 0L) {
                // resPair holds the normalised easting and northing in its first two slots and the
                // cell size in the third; a null result rejects the text.
                long[] resPair = gridResolutionPair(easting, eastingPrecision, northing, northingPrecision, 6);
                if (resPair == null) {
                    return null;
                }
                long precision = resPair[2];
                if (precision <= 10L) {
                    // At fine resolution the result is one point offset half a unit from the
                    // resolved origin; for example, origin (1234, 5678) becomes (1234.5, 5678.5).
                    DoublePoint p = new DoublePoint(resPair[0] + 0.5, resPair[1] + 0.5);
                    GeoPoint gp = toLocation(p.x, p.y);
                    if(!gp.isValid()) return null;
                    return new Feature(gp, new Extensions(formatter.formatPoint(gp)));
                }
                DoublePoint nw = new DoublePoint();
                nw.set(resPair[0], resPair[1]);
                GeoPoint gnw = toLocation(nw.x, nw.y);
                // The far corner is precision - 1 units out, so a 100-unit cell spans origin to
                // origin + 99 on each axis.
                nw.set(resPair[0] + (precision - 1L), resPair[1] + (precision - 1L));
                GeoPoint gse = toLocation(nw.x, nw.y);
                if (!gnw.isValid() || !gse.isValid()) {
                    return null;
                }
                nw.set(resPair[0], resPair[1] + (precision - 1L));
                GeoPoint gnorth = toLocation(nw.x, nw.y);
                nw.set((precision - 1L) + resPair[0], resPair[1]);
                GeoPoint geast = toLocation(nw.x, nw.y);
                AreData a = new AreData(null, new Extensions(text));
                // Corners are added in ring order (origin, north, far, east), so the polygon goes
                // round the cell without crossing itself.
                a.addPoint(gnw);
                a.addPoint(gnorth);
                a.addPoint(gse);
                a.addPoint(geast);
                return a;
            }
        } catch (Throwable t) {
            // Any failure in lexing or conversion is logged quietly and falls through to the null
            // return.
            AppLog.logSilentConcern(this, "fromLocationString", AppLog.describe(t));

        }
        return null;
    }

    @Override
    public void onStart() {
        this.easting = -1L;
        this.northing = -1L;
        this.eastingPrecision = 0;
        this.northingPrecision = 0;
    }

    @Override
    public void onInteger(long value, int precision) {
        // Integers after the second are ignored once both slots are filled.
        if (this.easting < 0L) {
            this.easting = value;
            this.eastingPrecision = precision;
        } else {
            if (northing < 0L) {
                this.northing = value;
                this.northingPrecision = precision;
            }

        }
    }
}
