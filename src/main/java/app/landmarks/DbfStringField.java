/*
 * Included field whose value is exactly length bytes decoded with a fixed charset and trimmed; a
 * blank cell becomes null.
 */
package app.landmarks;

import java.io.UnsupportedEncodingException;

public abstract class DbfStringField extends DbfField
{
    public final String charset;

    public DbfStringField(String name, int length, String charset)
    {
        super(name, length);
        this.charset = charset;
    }

    @Override
    public boolean isIncluded()
    {
        return true;
    }

    @Override
    public String parseValue(byte[] bbBuf, int offset)
            throws UnsupportedEncodingException
    {
        // An unknown charset name raises UnsupportedEncodingException, which DbfRecordLayout logs
        // while it moves on to the next field.
        return StringUtils.trimToNull(new String(bbBuf, offset, length, charset));
    }

    @Override
    public void fillAttribute(Extensions attrs, FieldType fieldType,
                              byte[] bbBuf, int offset)
            throws UnsupportedEncodingException
    {
        // Decoding matches parseValue. A null from a blank cell is still passed on, so DESC shows
        // it as "-".
        appendAttribute(attrs, fieldType,
                        StringUtils.trimToNull(new String(bbBuf, offset, length, charset)));
    }
}
