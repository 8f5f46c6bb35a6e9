/*
 * Tiled projection backed by a polynomial transform. writeTo puts its own tag before the shared
 * tiled body so that readers can tell the projection type apart. The mapping and the body layout
 * come from TiledProjection.
 */
package app.landmarks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A class that defines a polynomial projection system
 */
public class PolygonalProjection extends TiledProjection
{
	public static final int POLY_TAG = StringUtils.packChars("POLY");

	private final PolynomialTransform polygonal;

	public PolygonalProjection(String name, String remarks, PolynomialTransform transform, IntPoint tileSize)
	{
		super(name, remarks, transform, tileSize);
		this.polygonal = transform;
	}

	@Override
	public String getProjectionName()
	{
		return "POLYGONAL";
	}

	@Override
	public void writeTo(DataOutputStream stream) throws IOException
	{
		stream.writeInt(POLY_TAG);
		writeBody(stream);
	}

	/**
	 * Starts after the tag, which the caller must already have read; fields follow writeBody's
	 * order, and the transform is read as a PolynomialTransform.
	 */
	public static PolygonalProjection read(DataInputStream stream) throws IOException
	{
		return new PolygonalProjection(IoUtil.readString(stream), IoUtil.readString(stream), PolynomialTransform.read(stream),
				new IntPoint(stream.readInt(), stream.readInt()));
	}
}
