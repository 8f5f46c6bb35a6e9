/*
 * Locates the .dbf side file of a shape file at construction. On request it reads only the first
 * DBF record to pair field names with their values for a preview.
 */
package app.landmarks;

import java.io.File;

public class ShapePreviewLoader extends TagMapper
{
    private final File dbfFile;

    public ShapePreviewLoader(StorageFile file)
    {
        dbfFile = ShapefileImporter.retrieveSideFile(file, ".dbf");
    }

    public boolean hasDbfFile()
    {
        return dbfFile != null;
    }

    public File getDbfFile()
    {
        return dbfFile;
    }

    @Override
    public StringArrayPair extractStrings(ExtendedOptions options)
    {
        try
        {
            if (dbfFile != null)
            {
                DbfReader dbfReader = new DbfReader(LocalFile.forFile(dbfFile), options.encoding);
                String[] names;
                String[] values;
                try
                {
                    // The reader is advanced once so that the first record is loaded before names
                    // and values are fetched. The finally block closes it even if reading fails.
                    dbfReader.nextRecord();
                    names = dbfReader.getFieldNames();
                    values = dbfReader.getRecordValues();
                }
                finally
                {
                    dbfReader.close();
                }

                // values is null when the table has no records, and in that case no pair is
                // returned.
                if (values != null)
                {
                    return new StringArrayPair(names, values);
                }
            }
        }
        catch (Throwable t)
        {
            // Every failure, including errors and runtime exceptions, is logged and turned into a
            // null result.
            AppLog.logSilentException(this, t, "loadPreviewOpt_BT");
        }

        return null;
    }
}
