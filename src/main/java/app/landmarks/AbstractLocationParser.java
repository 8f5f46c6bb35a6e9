package app.landmarks;

/**
 * Base of the text parsers of one coordinate system. A parser overrides either parse or
 * parseLocation; parseLocation hands the text to parse.
 */
public abstract class AbstractLocationParser implements LocationParser
{
    /**
     * The system whose coordinates are parsed; it names the parser and formats its results.
     */
    protected final CoordinateSystem formatter;

    public AbstractLocationParser(CoordinateSystem formatter)
    {
        this.formatter = formatter;
    }

    @Override
    public String getName()
    {
        return formatter.getName();
    }

    @Override
    public Entity parseLocation(String location)
    {
        return parse(location);
    }

    public Entity parse(String location)
    {
        return null;
    }

    /**
     * Grid letters are the Latin capitals, as the parsers upper-case their text first.
     */
    protected boolean isGridChar(char c)
    {
        return c >= 'A' && c <= 'Z';
    }
}
