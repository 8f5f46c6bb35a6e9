package app.landmarks;

/**
 * Base of the parsers of letter and digit grid references. Grid metres become a point through the
 * coordinate operation of the parser's system.
 */
public abstract class BaseGridParser extends GridFormatBase implements ParserListener
{
    public BaseGridParser(BaseCoordinateSystem sys)
    {
        super(sys);
    }

    /**
     * The point at grid easting x and northing y; check isValid on it.
     */
    protected AltitudePoint toLocation(double x, double y)
    {
        AltitudePoint point = new AltitudePoint();
        ((ProjectedSystem) formatter).getDatum().createVector(x, y, point);
        return point;
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onChar(char value)
    {
    }

    @Override
    public void onNumber(double value)
    {
    }

    @Override
    public void onInteger(long value, int leadingZeros)
    {
    }

    @Override
    public void onEnd()
    {
    }
}
