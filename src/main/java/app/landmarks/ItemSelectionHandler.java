/*
 * Receives file selections; canHandle decides whether a file's row shows the active dot.
 */
package app.landmarks;

public interface ItemSelectionHandler {

  void onItemSelected(FileEntry item);

  boolean canHandle(FileEntry item);

}
