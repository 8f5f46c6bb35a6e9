/*
 * Base for metadata entries, holding the integer id they are created with.
 */
package app.landmarks;

public abstract class MetadataItemBase
{
    protected final int id;

    public MetadataItemBase(final int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return id;
    }
}
