/*
 * Metadata type with key "style:area" that reuses the style label resource and carries an integer
 * style id.
 */
package app.landmarks;

public class AreaStyleMetadata extends MetadataType
{
    protected final int styleId;

    public AreaStyleMetadata(final int styleId)
    {
        super(StringResources.atk_metadata_style, "style:area");
        this.styleId = styleId;
    }

    public int getStyleId()
    {
        return styleId;
    }
}
