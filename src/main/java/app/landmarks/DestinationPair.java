package app.landmarks;

/**
 * Where an imported map goes: the map file first, then the folder to show it in (may be null).
 */
public class DestinationPair
{
    private final Object first;
    private final Object second;

    public DestinationPair( Object first, Object second )
    {
        this.first = first;
        this.second = second;
    }

    public Object getFirst()
    {
        return first;
    }

    public Object getSecond()
    {
        return second;
    }
}
