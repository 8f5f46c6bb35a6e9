/*
 * Parses a DBF header from a stream already positioned past its version byte and builds a
 * DbfRecordLayout from the field descriptors. It then reads fixed-length records one at a time
 * into a reused buffer. nextRecord must run before the first value or fill request; both return
 * nothing while no record is loaded or after the records run out.
 */
package app.landmarks;

import java.io.IOException;

public class DbfTable
{
    private final BinaryReader input;
    private final DbfRecordLayout layout;
    private final long recordCount;
    private final int recordLength;

    private int recordIndex = 0;
    private byte[] recordBuffer = null;

    public DbfTable(BinaryReader input, String charset)
            throws IOException
    {
        this.input = input;

        // skip update date
        this.input.skip(3);

        // count records
        recordCount = this.input.readUnsignedIntLe();

        // get header length
        int headerLength = this.input.readUnsignedShortLe();

        // get record length
        recordLength = this.input.readUnsignedShortLe();

        // skip remaining header bytes
        this.input.skip(20);

        // The header reads above take 32 bytes including the version byte, each field descriptor
        // takes 32 bytes, and one terminator byte follows, hence (headerLength - 33) / 32. For
        // example, a headerLength of 97 gives 2 fields.
        int fieldCount = (headerLength - 33) / 32;
        DbfField[] fields = new DbfField[fieldCount];

        // go through field descriptions
        for (int i = 0; i < fieldCount; i++)
        {
            fields[i] = readField(charset);
        }

        layout = new DbfRecordLayout(fields);

        // finally: terminator (0x0D), then first record
        byte term = this.input.readByte();
        // A wrong terminator is only logged. Reading continues, and records are taken from the
        // current stream position.
        if (term != 0x0D)
        {
            AppLog.logConcern(this, "psyDbfLevel5", "magic number verification failed, file may be corrupted! (found: " + Integer.toString(term, 0x10) + ")");
        }
    }

    private DbfField readField(String charset)
            throws IOException
    {
        // The name comes from 11 bytes in the table charset, trimmed; a blank name becomes "?".
        String name = (String) StringUtils.defaultIfEmpty(StringUtils.trimToNull(new String(input.readFully(new byte[11]), charset)), "?");
        char type = (char) input.readUnsignedByte();

        // skip address
        input.skip(4);

        int length = input.readUnsignedByte();

        // skip remaining field descriptor bytes
        input.skip(15);

        // D and L fields ignore the descriptor length and use 8 and 1. Unknown types keep their
        // descriptor length as ignored fields, so the offsets of later columns stay correct.
        switch (type)
        {
            case 'N':
                return new DbfNumericField(name, length);
            case 'F':
                return new DbfNumericField(name, length);
            case 'D':
                return new DbfDateField(name);
            case 'L':
                return new DbfLogicalField(name);
            case 'C':
                return new DbfCharacterField(name, length, charset);
            default:
                return new DbfIgnoredField(name, length);
        }
    }

    public String[] getFieldNames()
    {
        return layout.getIncludedNames();
    }

    public String[] getRecordValues()
    {
        return (recordBuffer != null) ? layout.getValues(recordBuffer) : null;
    }

    public void nextRecord()
            throws IOException
    {
        // recordIndex counts the records read; once it reaches recordCount, the buffer is dropped
        // and reads return null. The first call past the end logs a message, and later calls find
        // the buffer already null and stay silent.
        if (recordIndex < recordCount)
        {
            if (recordBuffer != null)
            {
                // The first buffer is reused for every later record, since all records share
                // recordLength.
                recordBuffer = input.readFully(recordBuffer);
            }
            else
            {
                recordBuffer = input.readFully(new byte[recordLength]);
            }

            recordIndex++;
        }
        else
        {
            if (recordBuffer != null)
            {
                AppLog.logSilentConcern(this, "nextRecord", "no more DBF record! (total of " + recordCount + " records)");
            }

            recordBuffer = null;
        }
    }

    public void fillRecord(Extensions attrs, FieldType[] types)
    {
        if ((recordBuffer != null))
        {
            layout.fillRecord(attrs, types, recordBuffer);
        }
    }
}
