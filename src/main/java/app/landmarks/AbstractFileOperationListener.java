/*
 * Gives file operations an empty onDone, so subclasses supply only execute.
 */
package app.landmarks;

public abstract class AbstractFileOperationListener implements FileOperationListener {
  @Override
  public void onDone(final ClipboardEntry file, final boolean success) {
    // default implementation is empty
  }
}
