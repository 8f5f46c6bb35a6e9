/*
 * Base for items backed by a file: getFilePath gives the file's absolute path, or null when
 * getFile returns null, and toString shows the display name.
 */
package app.landmarks;

import java.io.File;

public abstract class FileBackedItem {
  public String getFilePath() {
    File file = getFile();
    return (file != null) ? file.getAbsolutePath() : null;
  }
  
  public abstract File getFile();

  @Override
  public String toString() {
    return getDisplayName();
  }

  public abstract String getCopyright();
  public abstract String getDisplayName();
}
