/*
 * Task passed as the cancel action of the folder-delete progress dialog; running it clears the
 * explorer's selection.
 */
package app.landmarks;

class DeleteFolderCancelListener extends SafeTask
{
   final FolderOperations operations;
   private final Explorer screen;


   DeleteFolderCancelListener(FolderOperations operations, Object owner, Explorer screen)
   {
      super(owner);
      this.operations = operations;
      this.screen = screen;
   }
   
   
   @Override
   public void runTask()
   {
      this.screen.clearSelection();
   }
}
