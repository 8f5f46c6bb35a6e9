package app.landmarks;

/**
 * Block counts of the file system holding a folder; Compat.createFileFilter picks the form the
 * device's API level reads.
 */
public interface FileNameFilter
{
  long getBlockSize();

  long getBlockCount();

  long getAvailableBlocks();
}
