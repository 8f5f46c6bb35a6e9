/*
 * Progress-dialog worker that hands folder deletion to FolderOperations.performDelete, passing the
 * dialog along for progress.
 */
package app.landmarks;

class DeleteFolderCallback implements ProgressAction
{
   final FolderOperations operations;
   private final Explorer screen;
   private final FileEntry folder;
   
   
   DeleteFolderCallback(FolderOperations operations, Explorer screen, FileEntry folder)
   {
      this.operations = operations;
      this.screen = screen;
      this.folder = folder;
   }
   
   
   @Override
   public void execute(ProgressDialog dlg)
   {
      // Called through the ProgressAction interface by the dialog that deleteFolder starts.
      operations.performDelete(this.screen.getActivity(), this.folder, dlg);
   }
}
