/*
 * Tiled projection backed by an affine transform. writeTo puts its own tag before the shared tiled
 * body so that a reader can tell which projection type follows. The mapping and the body layout
 * come from TiledProjection.
 */
package app.landmarks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A class that defines a affine-projection system
 */
public class AffineProjection extends TiledProjection
{
	public static final int AFFINE_TAG = StringUtils.packChars("AFIN");

	private final AffineTransform affine;

	public AffineProjection(String name, String remarks, AffineTransform transform, IntPoint tileSize)
	{
		super(name, remarks, transform, tileSize);
		this.affine = transform;
	}

	@Override
	public String getProjectionName()
	{
		return "AFFINE";
	}

	@Override
	public void writeTo(DataOutputStream stream) throws IOException
	{
		stream.writeInt(AFFINE_TAG);
		writeBody(stream);
	}

	/**
	 * Reads the body only, so the caller must already have consumed the tag. Fields come in
	 * writeBody's order: two strings, the transform, then tile width and height.
	 */
	public static AffineProjection read(DataInputStream stream) throws IOException
	{
		return new AffineProjection(IoUtil.readString(stream), IoUtil.readString(stream), AffineTransform.read(stream),
				new IntPoint(stream.readInt(), stream.readInt()));
	}
}
