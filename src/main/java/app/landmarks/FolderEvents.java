/*
 * Event sources for folder creation, folder deletion and folder context menus; close removes the
 * listeners from all three.
 */
package app.landmarks;

public class FolderEvents extends EventDispatcher {
  public final EventSource2  afterFolderCreated           = new EventSource2("afterFolderCreated");
  public final EventSource2  beforeFolderDeleted          = new EventSource2("beforeFolderDeleted");
  public final EventSource2  folderContextMenuDisplayed   = new EventSource2("onFolderContextMenuDisplayed");

  @Override
  public void close() {
    this.afterFolderCreated.clear();
    this.beforeFolderDeleted.clear();
    this.folderContextMenuDisplayed.clear();
  }
}
