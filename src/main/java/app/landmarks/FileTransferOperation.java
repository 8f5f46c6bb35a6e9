/*
 * Operation for clipboard entries holding a java.io.File: it copies or moves the file into the
 * target folder through TransferController.transferFile.
 */
package app.landmarks;

import java.io.IOException;

class FileTransferOperation extends AbstractFileOperationListener {
  final TransferController controller;
  private final Place      item;

  FileTransferOperation(final TransferController controller, final Place target) {
    this.controller = controller;
    this.item = target;
  }

  @Override
  public void execute(final ClipboardEntry clipboardFile, final ProgressDialog progress) throws IOException {
    // The cast holds because createOperation only builds this for FolderPlace targets.
    this.controller.transferFile(this.controller.explorer, (FolderPlace) item, clipboardFile.getContent(), progress);
  }
}
