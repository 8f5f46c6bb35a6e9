/*
 * Lazily builds one ChinaOffsetGrid shared by the whole process. It reads the offset table from a
 * datastore file and, if that file is missing, first extracts it from a bundled zip resource. A
 * single lock covers every call, so concurrent first calls build the grid only once. A failure is
 * logged and leaves the cache null, so a later call tries again from the start; callers must
 * handle a null result.
 */
package app.landmarks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipInputStream;

public class ChinaOffsetData
{
    /**
     * Covers both the null check and the assignment of cachedData, so only one thread reads or
     * extracts the file.
     */
    private static final Object lock = new Object();
    private static ChinaOffsetGrid cachedData = null;

    public static ChinaOffsetGrid getInstance()
    {
        synchronized(lock)
        {
            if(cachedData == null)
            {
                try
                {
                    // The file name is appended with no separator, so the datastore path must
                    // already end with one for the file to land inside that directory.
                    File file = new File(new StringBuilder(String.valueOf(AppEnvironment.paths.getDatastorePath(false))).append("cn_offset.dat").toString());
                    if(file.exists())
                    {
                        cachedData = new ChinaOffsetGrid(file);
                    } else
                    {
                        cachedData = createDataFromZip(file);
                    }
                }
                catch(Throwable throwable)
                {
                    // Permission failures log only the user-facing message; any other failure also
                    // logs the throwable's description silently.
                    if(AppLog.isAccessDenied(throwable))
                    {
                        AppLog.logConcern(ChinaOffsetData.class, "getInstanceOpt", new StringBuilder(String.valueOf(ResourceStrings.getString(StringRes.maps_submenu_correct_china_shift))).append(": ").append(ResourceStrings.getString(StringRes.core_toolkit_error_permission_s)).toString());
                    } else
                    {
                        AppLog.logConcern(ChinaOffsetData.class, "getInstanceOpt", new StringBuilder(String.valueOf(ResourceStrings.getString(StringRes.maps_submenu_correct_china_shift))).append(": ").append(ResourceStrings.getString(StringRes.core_toolkit_error_occured_s)).toString());
                        AppLog.logSilentConcern(ChinaOffsetData.class, "getInstanceOpt", AppLog.describe(throwable));
                    }
                }
            }
            return cachedData;
        }
    }

    // Extracts the bundled offset table into the given file
    private static ChinaOffsetGrid createDataFromZip(final File outFile)
        throws IOException
    {
        // Start time, used only for the extraction duration in the log line.
        long l = System.currentTimeMillis();
        final ZipInputStream input = new ZipInputStream(AppResources.openRawResource(IconResources.cn_offset));
        boolean flag;
        // Only the first zip entry is copied; an archive with no entries yields null instead of a
        // grid.
        if(input.getNextEntry()!= null)
        {
            FileUtil2.copyStream(input, new FileOutputStream(outFile), true);
            Class class1 = ChinaOffsetData.class;
            String s = "extracted '";
            String s1 = (new StringBuilder(String.valueOf(s))).append(outFile).append("' ").append("in ").append(System.currentTimeMillis() - l).append("ms").toString();
            AppLog.logValue(class1, s1);
            flag = true;
        } else
        {
            input.close();
            AppLog.logSilentConcern(ChinaOffsetData.class, "_createDataInstanceOpt", "Zip error!");
            flag = false;
        }
        // The grid is built from the extracted file only after a successful copy, so the next
        // getInstance call finds the file and skips extraction.
        if(flag)
        {
            return new ChinaOffsetGrid(outFile);
        } else
        {
            return null;
        }
    }
}
