/*
 * Metadata type with key "color" that carries an integer color value, turns on flag D and uses the
 * color action icon as flag A.
 */
package app.landmarks;

public class ColorMetadata extends MetadataType
{
    protected final int colorValue;

    public ColorMetadata(final int colorValue)
    {
        super(StringResources.atk_metadata_color, "color");
        setFlagD(true);
        setFlagA(DrawableIds.app_action_color_24);
        this.colorValue = colorValue;
    }

    public int getColorValue()
    {
        return colorValue;
    }
}
