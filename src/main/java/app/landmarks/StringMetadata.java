/*
 * Metadata item pairing an integer id with a fixed string value.
 */
package app.landmarks;

public class StringMetadata extends MetadataItemBase
{
    protected final String value;

    public StringMetadata(final int id, final String value)
    {
        super(id);
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }
}
