package app.landmarks;

class DfciFormatter
    implements ArgumentFactory
{
    final DfciSystem system;

    @Override
    public Object create(String... list)
    {
        return format(list);
    }

    // Constructor
    DfciFormatter(DfciSystem system)
    {
        this.system = system;
    }

    // Return the formatted cell coordinates
    public AreaList format(String... list)
    {
        // Takes seven fields: two large square letters, two major numbers, the small square letter
        // and digit, and the subdivision after " .". A null list yields no area list.
        if (list == null)
        {
            return null;
        }
        else
        {
            return new AreaList(
                new NameList(
                    // Large square letters
                    new GridOffset(2)
                        .apply(list[0] + list[1]),

                    new TextItem(" "),

                    // Major square numbers
                    new GridPrecision(2)
                        .apply(list[2] + list[3]),

                    new TextItem(" "),

                    // Small square letter and number, then the
                    // subdivision after a decimal point character
                    new GridOffset(5)
                        .apply(list[4] + list[5] + " ." + list[6])));
        }
    }
}
