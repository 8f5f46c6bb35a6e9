package app.landmarks;

import java.io.File;

/**
 *  Callback of the map import tasks
 *  (see {@link ImportMapRunnable})
 */
public interface ImportMapListener
{
    void importMap(FileEntry item, File target, boolean overwrite, boolean silent);

    /**
     * Called instead of importMap when the target file does not exist.
     */
    void cancelImport(FileEntry item, File target, boolean overwrite, boolean silent);

}
