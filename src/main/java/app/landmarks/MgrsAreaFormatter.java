/*
 * Builds an area list from six parts: zone number, band letter, a two-letter square identifier,
 * then easting and northing, with text spaces between the groups. Null parts give null. Callers
 * must pass the parts in this order; the two letters become one item.
 */
package app.landmarks;

class MgrsAreaFormatter
implements ArgumentFactory
{
    @Override
    public Object create(String... list)
    {
        return format(list);
    }

    public AreaList format(String... list)
    {
        if (list == null)
        {
            return null;
        }
        else
        {
            // Return the formatted MGRS coordinate square
            return new AreaList(
                new NameList(
                    new GridPrecision(2).apply(list[0]),    // Zone number
                    new ArrayItem(GridUtil.letters).apply(list[1]), // Band letter
                    new TextItem(" "),
                    new GridOffset(2).apply(list[2] + list[3]),     // Letter pair
                    new TextItem(" "),
                    new GridPrecision(5).apply(list[4]),    // Easting
                    new TextItem(" "),
                    new GridPrecision(5).apply(list[5])));  // Northing
        }
    }
}
