/*
 * Placeholder for unsupported column types. It is excluded from names and values and never fills
 * attributes, but its length still advances record offsets.
 */
package app.landmarks;

public class DbfIgnoredField extends DbfField
{
    public DbfIgnoredField(String name, int length)
    {
        super(name, length);
    }

    @Override
    public boolean isIncluded()
    {
        return false;
    }

    @Override
    public String parseValue(byte[] bbBuf, int offset)
    {
        return "";
    }

    @Override
    public void fillAttribute(Extensions attrs, FieldType fieldType,
                              byte[] bbBuf, int offset)
    {
    }
}
