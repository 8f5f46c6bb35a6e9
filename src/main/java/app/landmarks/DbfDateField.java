/*
 * Date column kept as an 8-byte US-ASCII string and trimmed, not parsed.
 */
package app.landmarks;

public class DbfDateField extends DbfNumericField
{
    public DbfDateField(String name)
    {
        super(name, 8);
    }
}
