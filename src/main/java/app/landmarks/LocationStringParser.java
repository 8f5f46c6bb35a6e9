/*
 * Parses grid references made of a zone number, a band letter and an optional easting and
 * northing. parseLocation upper-cases the input and passes it to a lexer, which reports tokens
 * through the ParserListener callbacks. These callbacks fill the instance fields, and
 * parseLocation then reads those fields to build a projected point, or the zone-and-band area when
 * no easting and northing were given. The fields are shared between the callbacks, which is why
 * parseLocation is synchronized.
 */
package app.landmarks;

import java.io.StringReader;

/**
 * A class for parsing coordinate line from user input
 */
public class LocationStringParser extends GridFormatBase implements ParserListener
{
    protected final Parser lexer = new Parser(this);
    /**
     * When this is null, projectZn skips its output step, so results stay in the transverse
     * Mercator's own output.
     */
    protected CoordinateOperation crs = null;
    /**
     * setCrs replaces this ellipsoid with the CRS's own, so setCrs needs a non-null CRS.
     */
    protected Ellipsoid units = Ellipsoids.WGS84;

    /**
     * Sentinels: 0 means no band letter yet and -1 means no zone, easting or northing yet; onStart
     * restores them.
     */
    protected char bandLetter = 0;
    protected int zoneNumber = -1;
    protected double easting = -1;
    protected double northing = -1;

    public LocationStringParser(BaseCoordinateSystem formatter)
    {
        super(formatter);
    }

    public void setCrs(CoordinateOperation crs)
    {
        this.crs = crs;
        units = crs.getEllipsoid();
    }

    @Override
    public synchronized Entity parseLocation(String input)
    {
        try
        {
            lexer.parse(new StringReader(StringUtils.upperCase(input)));
            // Needs a zone from 1 to 60 and a band letter; otherwise the method returns null.
            if ((zoneNumber >= 1 && zoneNumber <= 60) && bandLetter != 0)
            {
                if (easting >= 0 && northing >= 0)
                {
                    return buildGridPoint(zoneNumber, bandLetter, easting, northing);
                }
                else
                {
                    // The original input, not the upper-cased copy, becomes the area's label.
                    return buildGridArea(input, zoneNumber, bandLetter);
                }
            }
        }
        catch (Throwable ignored)
        {
            AppLog.logSilentConcern(this, "fromLocationString", AppLog.describe(ignored));
        }
        return null;
    }

    protected Feature buildGridPoint(int zoneNumber, char gridBand, double easting, double northing)
    {
        TransverseMercator proj = GridUtil.createTransverseMercator(units);
        // Bands before 'N' pass -1 to setZone, and 'N' or later pass +1; for example 'M' gives -1.
        GridUtil.setZone(proj, zoneNumber, gridBand < 'N' ? -1 : 1);
        return projectPoint(proj, crs, easting, northing);
    }

    protected AltitudePoint buildRawPoint(int zoneNumber, char gridBand, double easting, double northing)
    {
        TransverseMercator proj = GridUtil.createTransverseMercator(units);
        GridUtil.setZone(proj, zoneNumber, gridBand < 'N' ? -1 : 1);
        return projectZn(proj, crs, easting, northing, false);
    }

    protected AreData buildGridArea(String name, int zoneNumber, char gridBand)
    {
        // The band's index in GridUtil.letters selects the zone bounds; an unknown letter or
        // missing bounds gives null.
        int columnIndex = GridUtil.indexOf(GridUtil.letters, gridBand);
        if (columnIndex >= 0)
        {
            PointRect bounds = GridUtil.getZoneBounds(zoneNumber, columnIndex);
            if (bounds != null)
            {
                return buildBox(null, crs, bounds.left, bounds.bottom, bounds.right, bounds.top, name);
            }
        }
        return null;
    }

    @Override
    public void onStart()
    {
        bandLetter = 0;
        zoneNumber = -1;
        easting = -1;
        northing = -1;
    }

    @Override
    public void onChar(char ch)
    {
        // Only the first character that isGridChar accepts is kept.
        if (isGridChar(ch) && bandLetter == 0)
        {
            bandLetter = Character.toUpperCase(ch);
        }
    }

    @Override
    public void onInteger(long value, int digits)
    {
        // Integers fill zone, easting and northing in that order, and any further ones are
        // ignored.
        if (zoneNumber < 0)
        {
            zoneNumber = (int)value;
        }
        else if (easting < 0)
        {
            // Whole values get half a unit added, so 350 becomes 350.5.
            easting = value + 0.5;
        }
        else if (northing < 0)
        {
            northing = value + 0.5;
        }
    }

    @Override
    public void onNumber(double value)
    {
        // Decimals never set the zone, only easting and then northing.
        if (easting < 0)
        {
            easting = value;
        }
        else if (northing < 0)
        {
            northing = value;
        }
    }

    @Override
    public void onEnd()
    {
    }
}
