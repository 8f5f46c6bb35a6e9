/*
 * Column type for text data, decoded with the table's own charset.
 */
package app.landmarks;

public class DbfCharacterField extends DbfStringField
{
    public DbfCharacterField(String name, int length, String charset)
    {
        super(name, length, charset);
    }
}
