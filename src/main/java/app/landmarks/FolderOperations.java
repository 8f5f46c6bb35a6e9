/*
 * Renames and deletes folders for the explorer and adds folders to the selection clipboard. Both
 * rename and delete first drop the folder from the clipboard. Delete runs inside a ProgressDialog
 * whose worker calls back into performDelete, which fires beforeFolderDeleted before walking the
 * folder.
 */
package app.landmarks;

public class FolderOperations
{
   private final FolderExplorer explorer;
   private final Explorer screen;
   
   
   public FolderOperations(FolderExplorer explorer, Explorer screen)
   {
      this.explorer = explorer;
      this.screen = screen;
   }
   

   // =============================
   // RENAME FOLDER ITEM
   // =============================

   public void renameFolder(Explorer explorer, FileEntry folder, String name)
   {
      // Drops the folder from the clipboard, only when the screen has a selection.
      this.ensureFolderSelected(folder);
      
      try
      {
         // Failures go to ErrorHandler first and, if it does not handle them, are shown in an
         // exception dialog labeled folder-rename.
         FileUtil2.moveFolderTo(folder, name);
         Toasts.show(explorer.getActivity(), StringResources.core_explorer_item_rename_success_s);
      }
      catch (Throwable ex)
      {
         if (!ErrorHandler.handleError(explorer.getActivity(), ex))
            Dialogs.showExceptionDialog(explorer.getActivity(), ResourceStrings.getString(
                  StringResources.core_toolkit_error_action_failed_s_1p, "folder-rename"), ex);
      }
      // Runs after success and failure alike, so the selection is always reset.
      explorer.clearSelection();
   }


   // =============================
   // DELETE FOLDER ITEM
   // =============================

   public void deleteFolder(Explorer explorer, FileEntry folder)
   {
      this.ensureFolderSelected(folder);

      ProgressAction worker = new DeleteFolderCallback(this, explorer, folder);
      SafeTask cancel = new DeleteFolderCancelListener(this, this, explorer);
      // The worker does the deletion for the dialog, and the second task clears the selection.
      new ProgressDialog(explorer.getActivity(), ResourceStrings.getString(StringResources.core_button_delete), 
            "PsyFolderDeleter").runAction(worker, cancel);
   }

   
   final void performDelete(UiContext context, FileEntry folder, ProgressDialog dlg)
   {
      try
      {
         // Listeners hear about the folder before any file is removed.
         EventDispatcher.fireForAction(this.explorer.getCache().beforeFolderDeleted, folder);
         LocalFolder.forFolder(folder).walk(dlg);
         Toasts.show(context, StringResources.core_explorer_item_delete_success_s);
      }
      catch (Throwable ex)
      {
         if (!ErrorHandler.handleError(context, ex))
            Dialogs.showExceptionDialog(context, ResourceStrings.getString(
                  StringResources.core_toolkit_error_action_failed_s_1p, "folder-delete"), ex);
      }
   }

   
   private void ensureFolderSelected(FileEntry folder)
   {
      // Without a selection, nothing is removed.
      if (this.screen.hasSelection())
         this.screen.getSelectionRef().getClipboard().removeContent(folder);
   }
   

   // =============================
   // CHANGE CLIPBOARD INPUT
   // =============================

   public void openFolder(FileEntry folder)
   {
      // openFolder and browseFolder reach the clipboard without checking hasSelection, so they
      // expect a screen that has a selection. browseFolder uses ofSensitive instead of of.
      this.screen.getSelectionRef().getClipboard().addContent(ClipboardEntryList.of(folder.getName(),
            ResourceHelper.getDrawable(DrawableIds.atk_toolkit_explorer_cell_folder_36), folder));
   }
   

   public void browseFolder(FileEntry folder) 
   {
      this.screen.getSelectionRef().getClipboard().addContent(ClipboardEntryList.ofSensitive(folder.getName(),
            ResourceHelper.getDrawable(DrawableIds.atk_toolkit_explorer_cell_folder_36), folder));
   }
}
