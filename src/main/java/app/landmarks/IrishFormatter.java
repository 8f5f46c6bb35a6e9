/*
 * Builds the area-list form of a reference from the three parts IrishGridSystem.formatAt passes:
 * the square letter, then the easting and northing, with a text space between items. A null part
 * list, which formatAt passes for points outside the grid, yields null rather than an empty list.
 */
package app.landmarks;

class IrishFormatter
    implements ArgumentFactory
{
    final IrishGridSystem system;

    @Override
    public Object create(String... list)
    {
        return format(list);
    }

    // Constructor
    IrishFormatter(IrishGridSystem system)
    {
        this.system = system;
    }

    // Return the formatted cell coordinates
    public AreaList format(String... list)
    {
        if (list == null)
        {
            return null;
        }
        else
        {
            // Return the formatted coordinates
            return new AreaList(new NameList(
                                    new GridOffset(2).apply(list[0]),

                                    // Separator
                                    new TextItem(" "),

                                    // Easting
                                    new GridPrecision(5).apply(list[1]),

                                    // Separator
                                    new TextItem(" "),

                                    // Northing
                                    new GridPrecision(5).apply(list[2])));
        }
    }
}
