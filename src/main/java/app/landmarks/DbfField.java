/*
 * Base type for DBF column decoders. Each field knows its name and byte width. Subclasses decide
 * whether the field is included, how its bytes at a record offset become a string, and how that
 * string is written into an Extensions target chosen by a FieldType.
 */
package app.landmarks;

import java.io.UnsupportedEncodingException;

public abstract class DbfField
{
    public final String name;
    public final int length;

    public DbfField(String name, int length)
    {
        this.name = name;
        this.length = length;
    }

    public abstract boolean isIncluded();
    public abstract String parseValue(byte[] bbBuf, int offset)
            throws UnsupportedEncodingException;

    public abstract void fillAttribute(Extensions attrs, FieldType fieldType,
                                       byte[] bbBuf, int offset)
            throws UnsupportedEncodingException;

    /**
     * Only FieldTypes whose getX() returns 10 write anything. DESC adds one "name: value" line per
     * field to the desc attribute and shows null as "-". For example, ROAD "A1" followed by LANES
     * null gives "ROAD: A1\nLANES: -". Any other type stores a non-null value under its getY()
     * key, and a null value is skipped.
     */
    protected void appendAttribute(Extensions attrs, FieldType fieldType, String value)
    {
        if (fieldType.getX() == 10)
        {
            if (fieldType == FieldType.DESC)
            {
                if (value == null)
                {
                    value = "-";
                }

                String desc = attrs.getString("desc");
                if (desc != null)
                {
                    attrs.putString("desc", desc + "\n" + this.name + ": " + value);
                }
                else
                {
                    attrs.putString("desc", this.name + ": " + value);
                }
            }
            else
            {
                if (value != null)
                {
                    attrs.putString(fieldType.getY(), value);
                }
            }
        }
    }
}
