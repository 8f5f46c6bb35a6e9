/*
 * Wraps a File with cached child counts and path helpers. The counts start at -1 and change only
 * in refresh, which walks listFiles once and splits the non-null children into directories and
 * other entries; before refresh getEntryCount returns -2.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

public class FileEntry {
  private final File file;

  private int fileCount = -1;
  private int directoryCount = -1;

  public FileEntry(File file) {
    this.file = file;
  }


  public FileEntry(String path) {
    this(new File(path));
  }

  public FileEntry refresh() {
    int filesCounter = 0;
    int directoryCounter = 0;

    // listFiles gives an empty array where File.listFiles returns null, so refresh on a plain file
    // sets both counts to 0.
    for (File entry : listFiles()) {
      if (entry != null) {
        if (entry.isDirectory())
          ++directoryCounter;
        else
          ++filesCounter;
      }
    }

    this.directoryCount = directoryCounter;
    this.fileCount = filesCounter;

    return this;
  }

  public int getEntryCount() {
    return fileCount + directoryCount;
  }


  public int getFileCount() {
    return fileCount;
  }


  public int getDirectoryCount() {
    return directoryCount;
  }


  public String getName() {
    return file.getName();
  }


  public String getCanonicalPath() throws IOException {
    return file.getCanonicalPath();
  }


  public String getNormalizedPath() {
    return FileUtil2.withTrailingSeparator(StringUtils.emptyToNull(file.getAbsolutePath()));
  }

  @Override
  public String toString() {
    return getNormalizedPath();
  }

  /**
   * equals compares the wrapped File objects while hashCode uses the absolute path string; equal
   * abstract paths give equal absolute paths, so equal entries hash alike.
   */
  @Override
  public boolean equals(Object obj) {
    return obj instanceof FileEntry && file.equals(((FileEntry) obj).file);
  }

  @Override
  public int hashCode() {
    return getNormalizedPath().hashCode();
  }

  public boolean isDirectory() {
    return file.isDirectory();
  }

  public long getLastModified() {
    return file.lastModified();
  }

  public boolean exists() {
    return file.exists();
  }

  public final boolean canWrite() {
    return file.canWrite();
  }

  public final File[] listFiles() {
    File[] entries = file.listFiles();

    if (entries == null)
      return new File[] {};

    return entries;
  }

  /**
   * Null when the path has no parent component.
   */
  public FileEntry getParentEntry() {
    File folder = file.getParentFile();

    if (folder != null)
      return new FileEntry(folder);

    return null;
  }

  /**
   * Appends a separator when it is missing, so a file at /a/b gives /a/; an empty or missing
   * parent gives null.
   */
  public String getParentPath() {
    String result = file.getParent();

    if (result != null && result.length() != 0) {
      if (result.charAt(result.length() - 1) != File.separatorChar) {
        result += File.separatorChar;
      }
    } else {
      result = null;
    }

    return result;
  }

  public final boolean makeDirectories() {
    return file.mkdirs();
  }

  public boolean delete() {
    return file.delete();
  }

  public final boolean renameTo(FileEntry newFile) {
    return file.renameTo(newFile.file);
  }

}
