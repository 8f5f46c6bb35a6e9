/*
 * Progress step that runs a file operation on a clipboard entry and records success in a
 * one-element array shared with FinishFileOperationTask, which reads it when reporting completion.
 */
package app.landmarks;

class FileOperationItemCallback implements ProgressAction {
  final ClipboardMenu                  owner;
  private final FileOperationListener callback;
  private final ClipboardEntry        file;
  private final boolean[]             succeeded;

  FileOperationItemCallback(final ClipboardMenu owner, final FileOperationListener callback, final ClipboardEntry fileInClipboard, final boolean[] succeeded) {
    this.owner = owner;
    this.callback = callback;
    file = fileInClipboard;
    this.succeeded = succeeded;
  }

  @Override
  public void execute(final ProgressDialog progress) {
    try {
      callback.execute(file, progress);
      // Only reached when execute returns normally; any Throwable leaves the flag false and is
      // reported to the host activity with the paste string.
      succeeded[0] = true;
    } catch (final Throwable e) {
      ErrorHandler.reportErrorWithMessage(this.owner.host.getActivity(), e, ResourceStrings.getString(StringResources.core_button_paste));
    }
  }
}
