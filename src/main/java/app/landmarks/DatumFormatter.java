package app.landmarks;

// Format zone, band and grid coordinates as an area list
class DatumFormatter
    implements ArgumentFactory
{
    @Override
    public Object create(String... list)
    {
        return format(list);
    }

    /**
     * Takes the four fields from formatCell, with a six-digit easting and a seven-digit northing.
     * A null list means out of range and yields no area list.
     */
    public AreaList format(String... list)
    {
        if (list == null)
        {
            return null;
        }
        else
        {
            // Return the formatted location
            return new AreaList(
                new NameList(
                    new GridPrecision(2).apply(list[0]),   // Zone number
                    new ArrayItem(GridUtil.letters).apply(list[1]), // Band letter
                    new TextItem(" "),
                    new GridPrecision(6).apply(list[2]),    // Easting
                    new TextItem(" "),
                    new GridPrecision(7).apply(list[3])));  // Northing
        }
    }
}
