package app.landmarks;

// Format Taiwan TPC map square grid coordinates
class TaiwanTpcFormatter
    implements ArgumentFactory
{
    final TaiwanTpcSystem system;

    @Override
    public Object create(String... list)
    {
        return format(list);
    }

    // Constructor
    TaiwanTpcFormatter(TaiwanTpcSystem system)
    {
        this.system = system;
    }

    // Return the formatted cell coordinates
    public AreaList format(String... list)
    {
        // Uses the first seven of the nine fields, so the final two unit digits appear only in the
        // string form. A null list yields no area list.
        if (list == null)
        {
            return null;
        }
        else
        {
            // Return the formatted coordinates
            return new AreaList(
                new NameList(
                    // Quadrant letter
                    new GridOffset(2).apply(list[0]),

                    // Quadrangle easting and northing
                    new GridPrecision(4).apply(list[1] + list[2]),

                    // Separator
                    new TextItem(" "),

                    // Area letters
                    new GridOffset(2).apply(list[3] + list[4]),

                    // Tile easting and northing
                    new GridPrecision(2).apply(list[5] + list[6])));
        }
    }
}
