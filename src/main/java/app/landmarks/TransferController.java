/*
 * Handles paste requests: on each requestContentEvent it picks an operation for the target place
 * and clipboard entry and sets it as the event result. A single FileEntry becomes a folder copy or
 * move, a single File a file copy or move, and the content's sensitive flag selects move. Folder
 * transfers also fire the host cache's folder events and warn when only some files were
 * transferred.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

public class TransferController implements EventListener {
  private final FolderExplorer        host;
  final Explorer             explorer;
  private final RequestContentHandler operations;

  public TransferController(final FolderExplorer host, final Explorer explorer, final ClipboardMenu clipboardSource) {
    this.host = host;
    this.explorer = explorer;
    this.operations = clipboardSource.getRequestContentHandler();
    this.operations.requestContentEvent.addListener(this, 0);
  }

  private AbstractFileOperationListener createOperation(final Place target, final ClipboardEntry entry) {
    // Only single entries pasted into a FolderPlace get an operation; anything else, or an entry
    // of another class, yields null as the event result.
    if (entry.isSingle() && (target instanceof FolderPlace)) {
      if (entry.matchesClass(FileEntry.class)) {
        return new ItemMoveOperation(this, target);
      } else if (entry.matchesClass(File.class)) {
        return new FileTransferOperation(this, target);
      }
    }
    return null;
  }

  final void transferItems(final Explorer explorer, final FolderPlace folder, final ClipboardContent content, final ProgressDialog progress) throws IOException {
    final FileEntry source = content.getValueAs(FileEntry.class);
    final FileEntry destination = (FileEntry) folder.getPayload();
    // Filled by moveFolder or copyFolder; false after the call means some files were not
    // transferred.
    final boolean[] succeeded = new boolean[1];
    final boolean moveOperation = content.isSensitive();
    if (moveOperation) {
      // Listeners hear of the source folder before the move and of the resulting folder
      // afterwards, so a move appears as a deletion plus a creation.
      EventDispatcher.fireEvent(this.host.getCache().beforeFolderDeleted, source);
      final LocalFolder f = (LocalFolder) StorageUtils.moveFolder(LocalFolder.forFolder(source), LocalFolder.forFolder(destination), progress, succeeded);
      EventDispatcher.fireEvent(this.host.getCache().afterFolderCreated, f.getFolder());
      if (!succeeded[0]) {
        Dialogs.showWarningDialogText(explorer.getActivity(), StringResources.core_toolkit_error_occured_s, "Some files couldn't be moved!");
      } else {
        Dialogs2.showInfo(explorer.getActivity(), StringResources.core_explorer_item_move_success_s);
      }
    } else {
      // A copy fires only the creation event, since the source stays.
      final LocalFolder f = (LocalFolder) StorageUtils.copyFolder(LocalFolder.forFolder(source), LocalFolder.forFolder(destination), progress, succeeded);
      EventDispatcher.fireEvent(this.host.getCache().afterFolderCreated, f.getFolder());
      if (!succeeded[0]) {
        Dialogs.showWarningDialogText(explorer.getActivity(), StringResources.core_toolkit_error_occured_s, "Some files couldn't be copied!");
      } else {
        Dialogs2.showInfo(explorer.getActivity(), StringResources.core_explorer_item_copy_success_s);
      }
    }
  }

  final void transferFile(final Explorer explorer, final FolderPlace folder, final ClipboardContent content, final ProgressDialog progress) throws IOException {
    final FileEntry destination = (FileEntry) folder.getPayload();
    final File source = content.getValueAs(File.class);
    // Unlike folders, there is no partial-success check; only an exception from FileUtil2 prevents
    // the success message.
    final boolean moveOperation = content.isSensitive();
    if (moveOperation) {
      FileUtil2.moveFileToFolder(source, destination);
      Dialogs2.showInfo(explorer.getActivity(), StringResources.core_explorer_item_move_success_s);
    } else {
      FileUtil2.copyFileToFolder(source, destination);
      Dialogs2.showInfo(explorer.getActivity(), StringResources.core_explorer_item_copy_success_s);
    }
  }

  @Override
  public void onEvent(final EventSource2 eventSource, final EventArgs args) {
    if (eventSource == this.operations.requestContentEvent) {
      final Place target = (Place) args.getFirst();
      final ClipboardEntry entry = (ClipboardEntry) args.getSecond();
      final AbstractFileOperationListener listener = createOperation(target, entry);
      args.setResult(listener);
    }
  }
}
