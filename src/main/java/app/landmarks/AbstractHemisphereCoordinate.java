package app.landmarks;

// Abstract coordinate format with hemisphere designators
public abstract class AbstractHemisphereCoordinate
    extends BaseLocationFormatter
    implements SpecialFormat
{
    // Format a pair of coordinates
    @Override
    public String formatPair(double lon, double lat)
    {
        // Latitude is written first and longitude second, which is the reverse of the argument
        // order.
        return (formatHemisphere(lat, 'N', 'S') +
                ' ' +
                formatHemisphere(lon, 'E', 'W'));
    }

    // Format an area list
    @Override
    public AreaList createArea(double lon, double lat)
    {
        return new AreaList(
            formatHemispherePlaced(lat, 'N', 'S'),
            formatHemispherePlaced(lon, 'E', 'W'));
    }

    // Format the latitude, normalized and with hemisphere character
    @Override
    public String formatCoordinate(double lat)
    {
        return formatHemisphereDegrees(lat, 'N', 'S');
    }

    // Format the longitude, normalized and with hemisphere character
    @Override
    public String formatSingle(double lon)
    {
        return formatHemisphereDegrees(lon, 'E', 'W');
    }

    // Format the padded value and hemisphere
    private String formatHemisphere(double value, char pos, char neg)
    {
        // Compute magnitude and hemisphere designator
        char hemi;

        // Neither zero nor negative zero is below zero, so both take the positive designator.
        if (value < 0.0)
        {
            value = -value;
            hemi = neg;
        }
        else
        {
            hemi = pos;
        }

        // Return the formatted value
        return formatDegreeValue(value) + '\u202f' + hemi;
    }

    // Format the value and hemisphere as an item list
    private NameList formatHemispherePlaced(double value, char pos, char neg)
    {
        // Compute magnitude and hemisphere designator
        char hemi;

        if (value < 0.0)
        {
            value = -value;
            hemi = neg;
        }
        else
        {
            hemi = pos;
        }

        // Create the formatted coordinate
        NameList list = formatPlaced(value, hemi);

        // Append the hemisphere marker
        list.add(new TextItem("\u202f"));
        // The designator is chosen from a two-entry pair with the positive letter first.
        list.add(new ArrayItem(new String[]{Character.toString(pos), Character.toString(neg)})
                 .apply(Character.toString(hemi)));

        return list;
    }

    // Return the trimmed value with hemisphere
    private String formatHemisphereDegrees(double value, char pos, char neg)
    {
        // Compute magnitude and hemisphere designator
        char hemi;

        if (value < 0.0)
        {
            value = -value;
            hemi = neg;
        }
        else
        {
            hemi = pos;
        }

        // Return the formatted value
        return formatWithHemisphere(value, hemi);
    }

    /**
     * True only for latitude designators. Subclasses use it to tell latitude from longitude.
     */
    protected boolean isHemisphereLetter(char hemi)
    {
        return (hemi == 'N' ||
                hemi == 'S');
    }

    // Coordinate formatters
    protected abstract String formatWithHemisphere(double value, char hemi);
    /**
     * Implementations always receive a non-negative magnitude, because the sign has already become
     * the hemisphere letter.
     */
    protected abstract NameList formatPlaced(double value, char hemi);
    protected abstract String formatDegreeValue(double value);
}
