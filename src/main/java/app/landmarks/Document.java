package app.landmarks;

/**
 * A file that knows the format version it was read in and how long loading it took.
 */
public interface Document extends FileData {

    String getVersion();

    /** Milliseconds spent loading, 0 when unknown. */
    long getLoadTime();
}
