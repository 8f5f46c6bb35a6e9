/*
 * Joins the zone, band, easting and northing parts from AbstractGridSystem.formatCell into one
 * string, or returns a dash for null.
 */
package app.landmarks;

// Format grid coordinate strings
class GridStringFormatter
    implements ArgumentFactory
{
    @Override
    public Object create(String... list)
    {
        return format(list);
    }

    public String format(String... list)
    {
        return (list == null)
            ? "-"
            : (list[0] + list[1] +
               "  " + list[2] +
               "  " + list[3]);
    }

}
