/*
 * Base for projections on a unitary sphere that map coordinates to tile units through a
 * TileTransform scaled by the tile size. Subclasses add a tag before writeBody's output.
 */
package app.landmarks;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A base class for all tiled projections
 */
public abstract class TiledProjection extends ProjectedCrs
{
	protected final TileTransform transform;
	protected final IntPoint tileSize;

	public TiledProjection(String name, String remarks, TileTransform transform, IntPoint tileSize)
	{
		super(name, remarks, Ellipsoids.UNITARY_SPHERE);
		this.transform = transform;
		this.tileSize = tileSize;
		setRemark("tile");
	}

	@Override
	public DoublePoint transformPoint(double lat, double lon, DoublePoint point)
	{
		transform.transformInto(lat, lon, point);
		// Dividing by the tile size turns transform output into tile units; for example, 768 with
		// 256-wide tiles gives 3.
		point.x = point.x / tileSize.x;
		point.y = point.y / tileSize.y;
		return point;
	}

	@Override
	public Coordinate createVector(double x, double y, Coordinate point)
	{
		// The inverse first scales tile units back up by the tile size, mirroring transformPoint.
		transform.inverseInto(tileSize.x * x, tileSize.y * y, point);
		return point;
	}

	/**
	 * Subclass readers consume the fields in exactly this order: name, code, transform, tile
	 * width, tile height.
	 */
	@Override
	protected void writeBody(DataOutputStream stream) throws IOException
	{
		IoUtil.writeString(stream, getName());
		IoUtil.writeString(stream, getCode());
		transform.write(stream);
		stream.writeInt(tileSize.x);
		stream.writeInt(tileSize.y);
	}
}
