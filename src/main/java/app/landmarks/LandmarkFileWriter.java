/*
 * Writes landmark entries to their storage file, either throwing or showing a dialog on failure,
 * and can run the dialog-reporting variant on a background thread named "GeoFileWriter". Both
 * variants call geoFile.load with the agent's creator info and then judge success only by the
 * storage file existing with nonzero length.
 */
package app.landmarks;

import lombok.SneakyThrows;

public class LandmarkFileWriter
{
    public static void scheduleWrite(final ContextDispatcher handler, final Entries geoFile)
    {
        Tasks.runInThread("GeoFileWriter", new GeoFileWriteTask(LandmarkFileWriter.class, handler, geoFile));
    }

    /**
     * Lombok's SneakyThrows lets the checked ParseIoException, and any checked error from load,
     * propagate without a throws clause.
     */
    @SneakyThrows
    public static void writeOrThrow(final Entries geoFile)
    {
        final StorageFile storage = geoFile.getFile();
        if (storage == null)
        {
            throw new NullPointerException("Landmark file storage is null!");
        }
        geoFile.load(AppEnvironment.agent.getCreatorInfo());
        if (!storage.exists() || storage.length() == 0)
        {
            throw new ParseIoException("Failed to write '" + storage + "'");
        }
    }

    public static boolean tryWrite(final ContextDispatcher cx, final Entries geoFile)
    {
        // Stays false on any exception, so callers only see true when the existence and length
        // check passed.
        boolean result = false;
        try
        {
            final StorageFile storage = geoFile.getFile();
            if (storage == null)
            {
                throw new NullPointerException("Landmark file storage is null!");
            }
            geoFile.load(AppEnvironment.agent.getCreatorInfo());
            result = storage.exists() && storage.length() > 0;
            if (!result)
            {
                Dialogs.showErrorOkDialog(cx, ResourceStrings.getString(StringResources.core_toolkit_error_occured_s), storage.getUri());
            }
        }
        catch (final Throwable error)
        {
            // ErrorHandler gets the first chance; the generic exception dialog appears only when
            // it reports the error as not handled.
            if (!ErrorHandler.handleError(cx, error))
            {
                Dialogs.showExceptionDialog(cx, ResourceStrings.getString(StringResources.core_toolkit_error_occured_s), error);
            }
        }
        return result;
    }
}
