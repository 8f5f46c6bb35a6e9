/*
 * Holds a DBF table's ordered field list and walks it over one record buffer. It yields names,
 * string values or attribute fills, always for included fields only and in the same order.
 */
package app.landmarks;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class DbfRecordLayout
{
    private final DbfField[] fields;

    public DbfRecordLayout(DbfField[] fields)
    {
        this.fields = fields;
    }

    public String[] getIncludedNames()
    {
        ArrayList<String> list = new ArrayList<String>(fields.length);

        for (DbfField field : fields)
        {
            if (field.isIncluded())
            {
                list.add(field.name);
            }
        }

        return list.toArray(new String[list.size()]);
    }

    public String[] getValues(byte[] bbBuf)
    {
        ArrayList<String> list = new ArrayList<String>(fields.length);
        // Field data starts at offset 1, and every field's length is added whether the field is
        // included or not, so later columns stay aligned. For example, lengths 10, 4 (ignored) and
        // 8 place the fields at offsets 1, 11 and 15.
        int offset = 1;

        for (DbfField field : fields)
        {
            if (field.isIncluded())
            {
                try
                {
                    // A field whose charset is unsupported is logged and left out, so the result
                    // can be shorter than the array from getIncludedNames().
                    list.add(field.parseValue(bbBuf, offset));
                }
                catch (UnsupportedEncodingException e)
                {
                    // log but continue
                    AppLog.logSilentConcern(this, "getRecordValues", "encoding error in field '" + field.name + "'!");
                }
            }
            offset += field.length;
        }

        return list.toArray(new String[list.size()]);
    }

    public void fillRecord(Extensions attrs, FieldType[] fieldTypes, byte[] bbBuf)
    {
        int offset = 1;
        int index = 0;

        for (DbfField field : fields)
        {
            if (field.isIncluded())
            {
                try
                {
                    // fieldTypes is indexed by position among included fields and needs at least
                    // that many entries. index++ is evaluated before fillAttribute runs, so a
                    // field that fails still uses up its slot.
                    field.fillAttribute(attrs, fieldTypes[index++], bbBuf, offset);
                }
                catch (UnsupportedEncodingException e)
                {
                    // log but continue
                    AppLog.logSilentConcern(this, "fillWith", "encoding error in field '" + field.name + "'!");
                }
            }
            offset += field.length;
        }
    }
}
