/*
 * Tiled projection backed by a projective transform. writeTo puts its own tag before the shared
 * tiled body so that readers can tell the projection type apart. The mapping and the body layout
 * come from TiledProjection.
 */
package app.landmarks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A class that defines a projective transformation
 */
public class ProjectiveProjection extends TiledProjection
{
    public static final int PROJ_TAG = StringUtils.packChars("PROJ");

    public ProjectiveProjection(String name, String remarks, ProjectiveTransform transform, IntPoint tileSize)
    {
        super(name, remarks, transform, tileSize);
    }

    @Override
    public String getProjectionName()
    {
        return "PROJECTIVE";
    }

    @Override
    public void writeTo(DataOutputStream stream) throws IOException
    {
        stream.writeInt(PROJ_TAG);
        writeBody(stream);
    }

    /**
     * Starts after the tag, which the caller must already have read; fields follow writeBody's
     * order, and the transform is read as a ProjectiveTransform.
     */
    public static ProjectiveProjection read(DataInputStream stream) throws IOException
    {
        return new ProjectiveProjection(IoUtil.readString(stream), IoUtil.readString(stream), ProjectiveTransform.read(stream),
                new IntPoint(stream.readInt(), stream.readInt()));
    }
}
