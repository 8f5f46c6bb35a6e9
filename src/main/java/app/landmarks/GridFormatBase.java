package app.landmarks;

/**
 * Base class for parsers of grid systems
 */
public abstract class GridFormatBase extends AbstractLocationParser
{
    public GridFormatBase(BaseCoordinateSystem formatter)
    {
        super(formatter);
    }

    /**
     * Gives 10^(post - pre), e.g. pre 3, post 5 gives 100. A negative exponent truncates to 0 in
     * the cast.
     */
    protected long pow10Resolution(int pre, int post)
    {
        return (long)Math.pow(10, post - pre);
    }

    /**
     * Counts the decimal digits of part plus pre, e.g. part 123, pre 0, post 5 gives 100.
     */
    protected long gridResolution(long part, int pre, int post)
    {
        return pow10Resolution(Long.toString(part).length() + pre, post);
    }

    /**
     * Scales grid digits to post digits and returns {x, y, unit}, or null. Example: 123 and 456
     * with pre 0, post 5 give {12300, 45600, 100}.
     */
    protected long[] gridResolutionPair(long part1, int pre1, long part2, int pre2, int post)
    {
        if (part1 >= 0 && part2 >= 0)
        {
            long res1 = gridResolution(part1, pre1, post);
            long res2 = gridResolution(part2, pre2, post);
            // Both parts must reach the same resolution; otherwise the mismatch is logged and null
            // returned.
            if (res1 == res2)
            {
                return new long[] { part1 * res1, part2 * res2, res1 };
            }
            else
            {
                AppLog.logValue(this, "mismatching grid resolution: " + res1 + " != " + res2);
            }

        }
        else if (part1 < 0)
        {
            // With no first part the result is the origin, with unit 10^post.
            long res = (long)Math.pow(10, post);
            return new long[] { 0, 0, res };
        }
        else
        {
            String str1 = Long.toString(part1);
            // A single part is split in half. Example: 123456, pre 0, post 5 gives "123"/"456" and
            // {12300, 45600, 100}. For 1234 with pre 2: "1"/"234", scale 100.
            int res = str1.length() + pre1;
            int len = res / 2;
            // An odd total digit count cannot split evenly, so null is returned.
            if (res == len * 2)
            {
                int mid = str1.length() - len;
                // When pre covers all leading digits (mid <= 0), the left half is 0 and the whole
                // part goes right.
                String left = mid > 0 ? str1.substring(0, mid) : "0";
                String right = mid > 0 ? str1.substring(mid) : str1;
                part1 = Long.parseLong(left);
                part2 = Long.parseLong(right);
                long scale = pow10Resolution(len, post);
                return new long[] { part1 * scale, part2 * scale, scale };
            }
            else
            {
                AppLog.logValue(this, "grid resolution is not even: " + res);
            }
        }
        return null;
    }

    /**
     * Build a rectangular area from the given points, but fills in the other corners
     *
     * @return the rectangular area that bounds the points given
     */
    protected AreData buildRectangle(AltitudePoint lowerLeft, AltitudePoint upperRight, String label)
    {
        // Corners are added as lower-left, upper-left, upper-right, lower-right, with no
        // projection.
        AreData data = new AreData(null, new Extensions(label));
        data.addPoint(lowerLeft);
        // The upper-left corner combines the lower-left longitude with the upper-right latitude.
        data.addPoint(new AltitudePoint(lowerLeft.getLongitude(), upperRight.getLatitude()));
        data.addPoint(upperRight);
        data.addPoint(new AltitudePoint(upperRight.getLongitude(), lowerLeft.getLatitude()));
        return data;
    }

    /**
     * Build a polygonal area from multiple points using a coordinate system
     *
     * @return the polygonal area that bounds the points given
     */
    protected AreData buildPolygon(CoordinateOperation inputCrs, CoordinateOperation outputCrs, double[][] points, String label)
    {
        // If any point fails to project, the whole area is dropped. Empty input also gives null.
        AreData data = new AreData(null, new Extensions(label));
        for (double[] pair : points)
        {
            AltitudePoint onePoint = projectZn(inputCrs, outputCrs, pair[0], pair[1], true);
            if (onePoint != null)
            {
                data.addPoint(onePoint);
            }
            else
            {
                data = null;
                break;
            }
        }
        if (data != null && data.isEmpty())
        {
            data = null;
        }
        return data;
    }

    /**
     * Build a rectangular area from four numeric values using a coordinate system
     *
     * @return the rectangular area that bounds the points given
     */
    protected AreData buildBox(CoordinateOperation inputCrs, CoordinateOperation outputCrs, double left, double lower, double right, double upper, String label)
    {
        // Corners are added top-left, lower-left, lower-right, top-right. Any failed projection or
        // invalid final area gives null.
        AreData data = new AreData(null, new Extensions(label));
        AltitudePoint topLeft = projectZn(inputCrs, outputCrs, left, upper, true);
        if (topLeft != null)
        {
            data.addPoint(topLeft);
            AltitudePoint lowerLeft = projectZn(inputCrs, outputCrs, left, lower, true);
            if (lowerLeft != null)
            {
                data.addPoint(lowerLeft);
                AltitudePoint lowerRight = projectZn(inputCrs, outputCrs, right, lower, true);
                if (lowerRight != null)
                {
                    data.addPoint(lowerRight);
                    AltitudePoint topRight = projectZn(inputCrs, outputCrs, right, upper, true);
                    if (topRight != null)
                    {
                        data.addPoint(topRight);
                        if (!data.isValid())
                        {
                            data = null;
                        }
                    }
                    else
                    {
                        data = null;
                    }
                }
                else
                {
                    data = null;
                }
            }
            else
            {
                data = null;
            }
        }
        else
        {
            data = null;
        }
        return data;
    }

    /**
     * Project two numeric values (x, y) into a point with a coordinate system
     *
     * @return the point that represents the values projected
     */
    protected Feature projectPoint(CoordinateOperation inputCrs, CoordinateOperation outputCrs, double x, double y)
    {
        AltitudePoint point = projectZn(inputCrs, outputCrs, x, y, false);
        // The feature's label is the formatted text of the projected point.
        return point != null ? new Feature(point, new Extensions(CoordinateFormatter.format(point))) : null;
    }

    /**
     * Project two numeric values (x, y) into a point or null with a coordinate system
     *
     * @return the point that represents the values projected
     */
    protected AltitudePoint projectZn(CoordinateOperation inputCrs, CoordinateOperation outputCrs, double x, double y, boolean clip90)
    {
        // Without an input CRS, x and y go straight to setLatLon. With an output CRS, the point is
        // converted again in place. An invalid result gives null.
        AltitudePoint fit = new AltitudePoint();
        if (inputCrs == null)
        {
            fit.setLatLon(x, y);
        }
        else
        {
            inputCrs.createVector(x, y, fit);
        }
        if (outputCrs != null)
        {
            // Saved before conversion so the original side of the antimeridian can be compared
            // afterwards.
            double longitude = fit.getLongitude();
            outputCrs.createVector(fit.getLongitude(), fit.getLatitude(), fit);
            // Only area corners ask for this. E.g. a corner starting at -179 that lands at +179 is
            // pinned to -180.
            if (clip90)
            {
                // keep the point on the side of the antimeridian it started from
                if (longitude < -90 && fit.getLongitude() > +90)
                {
                    fit.setLatLon(-180, fit.getLatitude());
                }
                else if (longitude > +90 && fit.getLongitude() < -90)
                {
                    fit.setLatLon(+180, fit.getLatitude());
                }
            }
        }
        return !fit.isValid() ? null : fit;
    }

    /**
     * Find the index of the column containing a character
     * @return the index found, -1 otherwise
     */
    protected int indexOfColumn(char column, char[][] lines)
    {
        // Returns the column of the first match, scanning row by row. Each row is read up to
        // lines[0].length, so rows must be at least as wide as the first.
        for (int i = 0; i < lines.length; i++)
        {
            for (int j = 0; j < lines[0].length; j++)
            {
                if (lines[i][j] == column)
                {
                    return j;
                }
            }
        }
        return -1;
    }

    /**
     * Find the index of the row containing a character
     * @return the index found, -1 otherwise
     */
    protected int indexOfRow(char row, char[][] lines)
    {
        // Returns the row of the first match. Each row is read up to lines[0].length, like
        // indexOfColumn.
        for (int i = 0; i < lines.length; i++)
        {
            for (int j = 0; j < lines[0].length; j++)
            {
                if (lines[i][j] == row)
                {
                    return i;
                }
            }
        }
        return -1;
    }
}
