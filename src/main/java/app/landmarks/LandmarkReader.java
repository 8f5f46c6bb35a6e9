package app.landmarks;

import java.io.File;
import java.io.IOException;

/**
 * Reads and writes landmark files. write can also fail with parse and configuration errors.
 */
public interface LandmarkReader {

    /** Whether this reader can be used. */
    boolean isAvailable();

    /** Reads landmark data from the given file. */
    FileData read(File file) throws IOException;

    /** Produces landmark data for the given source file, using the given directory and settings. */
    FileData write(StorageFile file, File destDir, ValueStore prefs)
        throws IOException, WktParseException, ConfigException;

    /** Returns the local file to use for the given source file and entry. */
    File resolveFile(StorageFile file, FileEntry entry);
}
