/*
 * Logical column read as a single US-ASCII byte and trimmed to a string.
 */
package app.landmarks;

public class DbfLogicalField extends DbfNumericField
{
    public DbfLogicalField(String name)
    {
        super(name, 1);
    }
}
