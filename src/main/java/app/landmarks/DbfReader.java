/*
 * Opens a buffered DBF stream, checks the version byte and hands the rest of the header to
 * DbfTable, then forwards record navigation and reads to that table. Callers must call nextRecord
 * before reading values or filling attributes, and must close the reader when they are done.
 */
package app.landmarks;

import java.io.BufferedInputStream;
import java.io.IOException;

public class DbfReader
{
    private final BinaryReader input;
    private final DbfTable table;

    public DbfReader(StorageFile file, String charset)
            throws IOException
    {
        input = new StreamBinaryReader(new BufferedInputStream(file.openInput(), 8192));
        // If header parsing fails, the stream is closed before the exception propagates, because
        // no reader object is returned that a caller could close.
        try
        {
            table = readTable(file, charset);
        }
        catch (IOException | RuntimeException e)
        {
            input.close();
            throw e;
        }
    }

    private DbfTable readTable(StorageFile file, String charset)
            throws IOException
    {
        // Only the low three bits of the first byte are compared, so other bits set in that byte
        // do not cause rejection. Any value other than 3 raises VersionException.
        int version = input.readByte() & 0x07;
        if (version == 0x03)
        {
            return new DbfTable(input, charset);
        }

        throw new VersionException(file.getName(), version, 3);
    }

    public String[] getFieldNames()
    {
        return table.getFieldNames();
    }

    public String[] getRecordValues()
    {
        return table.getRecordValues();
    }

    public void nextRecord()
            throws IOException
    {
        table.nextRecord();
    }

    public void fillRecord(Extensions attrs, FieldType[] types)
    {
        table.fillRecord(attrs, types);
    }

    public void close()
            throws IOException
    {
        input.close();
    }
}
