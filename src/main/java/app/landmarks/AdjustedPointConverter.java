/*
 * Adds no behaviour of its own; it passes the projected coordinate system unchanged to
 * ProjectedPointConverter.
 */
package app.landmarks;

public class AdjustedPointConverter extends ProjectedPointConverter
{
    public AdjustedPointConverter(AbstractProjectedCoordinates proj)
    {
        super(proj);
    }
}
