/*
 * Chains a base CRS with a projective tile transform. Going to tiles, a point passes through the
 * base CRS, then the projective transform, and is then divided by the tile size. Coming back, tile
 * units are scaled up, run forward through the projective transform and handed to the base CRS's
 * inverse. Description and scope append the projective step to the base CRS's own. writeTo stores
 * the tiled body followed by the base CRS, and read consumes them in that order.
 */
package app.landmarks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A class that defines a projection-based coordinate system
 */
public class CompositeProjection extends TiledProjection
{
    public static final int COMPOSITE_TAG = StringUtils.packChars("PROP");

    private final ProjectiveTransform projection;
    private final CoordinateOperation baseCrs;

    public CompositeProjection(String name, String remarks, ProjectiveTransform projective, IntPoint tileSize, CoordinateOperation baseCrs)
    {
        super(name, remarks, projective, tileSize);
        this.projection = projective;
        this.baseCrs = baseCrs;
    }

    @Override
    public String getProjectionName()
    {
        return "COMPOSITE";
    }

    public CoordinateOperation getBaseCrs()
    {
        return baseCrs;
    }

    @Override
    public String getDescription()
    {
        return baseCrs.getDescription() + "/PROJECTIVE";
    }

    @Override
    public String getScope()
    {
        return baseCrs.getScope() + " > PROJECTIVE";
    }

    @Override
    public DoublePoint transformPoint(double lat, double lon, DoublePoint point)
    {
        // The base CRS writes its result into point, which the projective transform then reads and
        // overwrites in place.
        baseCrs.transformPoint(lat, lon, point);
        projection.transformInto(point.x, point.y, point);
        // Example: with 256-wide tiles, a projected x of 512 gives 2 tile units.
        point.x = point.x / tileSize.x;
        point.y = point.y / tileSize.y;
        return point;
    }

    @Override
    public Coordinate createVector(double x, double y, Coordinate point)
    {
        // forward projective then inverse CRS
        DoublePoint proj = projection.transformForward(tileSize.x * x, tileSize.y * y, new DoublePoint());
        baseCrs.createVector(proj.x, proj.y, point);
        return point;
    }

    @Override
    public void writeTo(DataOutputStream stream) throws IOException
    {
        stream.writeInt(COMPOSITE_TAG);
        writeBody(stream);
        baseCrs.writeTo(stream);
    }

    /**
     * Expects the tag already consumed; the base CRS is read last because writeTo appends it after
     * the tiled body.
     */
    public static CompositeProjection read(DataInputStream stream) throws IOException, WktParseException
    {
        return new CompositeProjection(
                        IoUtil.readString(stream),
                        IoUtil.readString(stream),
                        ProjectiveTransform.read(stream),
                        new IntPoint(stream.readInt(), stream.readInt()),
                        CrsRegistry.readCrs(stream));
    }
}
