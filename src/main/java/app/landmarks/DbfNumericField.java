/*
 * Numeric column kept as trimmed US-ASCII text of the descriptor's width.
 */
package app.landmarks;

public class DbfNumericField extends DbfStringField
{
    public DbfNumericField(String name, int length)
    {
        super(name, length, "US-ASCII");
    }
}
