package app.landmarks;

// Format YX grid coordinates as an area list
class YXFormatter
    implements ArgumentFactory
{
    @Override
    public Object create(String... list)
    {
        return format(list);
    }

    /**
     * Takes two fields, each given a six-digit item. The first is labelled Y and the second X.
     */
    public AreaList format(String... list)
    {
        if (list == null)
        {
            return null;
        }
        else
        {
            // Return the formatted coordinate square
            return new AreaList(
                new NameList(
                    new GridPrecision(6).apply(list[0]),
                    new TextItem("Y "),
                    new GridPrecision(6).apply(list[1]),
                    new TextItem("X")));
        }
    }
}
