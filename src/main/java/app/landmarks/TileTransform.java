package app.landmarks;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Defines an interface for mapping tiles to some map projection
 */
public interface TileTransform
{
    /**
     * Both directions write into the caller's output object, and TiledProjection returns that same
     * object.
     */
    DoublePoint transformInto(double x, double y, DoublePoint output);

    Coordinate inverseInto(double x, double y, Coordinate output);

    void write(DataOutputStream stream) throws IOException;
}
