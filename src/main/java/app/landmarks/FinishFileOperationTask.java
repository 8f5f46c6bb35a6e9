/*
 * Completion task that reports a file operation's result: it passes the success flag from the
 * shared array to onDone, then clears the host's selection.
 */
package app.landmarks;

class FinishFileOperationTask extends SafeTask {
  final ClipboardMenu                  owner;
  private final FileOperationListener callback;
  private final ClipboardEntry        file;
  private final boolean[]             succeeded;

  FinishFileOperationTask(final ClipboardMenu owner, final Object key, final FileOperationListener callback, final ClipboardEntry fileInClipboard, final boolean[] succeeded) {
    super(key);
    this.owner = owner;
    this.callback = callback;
    file = fileInClipboard;
    this.succeeded = succeeded;
  }

  @Override
  public void runTask() {
    // The flag is false unless FileOperationItemCallback ran the operation without an exception.
    callback.onDone(file, succeeded[0]);
    this.owner.host.clearSelection();
  }
}
