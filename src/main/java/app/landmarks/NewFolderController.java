/*
 * Adds a new-folder command to place menus whose source key is a FileEntry, then creates the
 * folder. menuDisplayed inserts the item, and its CreateFolderMenuCallback opens a text dialog. On
 * the positive button, CreateFolderDialogCallback calls createFolder, which makes the subfolder,
 * fires afterFolderCreated and opens it.
 */
package app.landmarks;

//##################################################
//#                                                |
//#  Add-On for the new folder menu item and dialog|
//#                                                |
//##################################################

/**
 * A add-on for the explorer to add a 'new-folder' command inside the basic context menu of 
 * files/folders, and a text-input dialog to get the folder name.
 */
public class NewFolderController implements Closeable2, EventListener 
{
   private final FolderExplorer explorer;
   private final Explorer screen;
   private final MenuEvents events;

   public NewFolderController (FolderExplorer explorer, Explorer screen, PlaceMenu menu)
   {
      this.explorer = explorer;
      this.screen = screen;
      this.events = menu.getEvents();
      this.events.menuDisplayed.addListener(this, 0);
   }


   @Override
   public void close()
   {
      this.events.menuDisplayed.removeListener(this);
   }


   /*-[  ]--------------------------------------*/
   /*-[ Create Folder Dialog ]------------------*/
   /*-[  ]--------------------------------------*/

   final void createFolder(TextInputDialog dialog, FileEntry parent)
   {
      try
      {
         // The dialog text names the subfolder under parent.
         FileEntry sub = FileUtil2.ensureSubFolder(parent, dialog.getText());
         // Listeners hear of the new folder before the explorer moves into it.
         EventDispatcher.fireForAction(explorer.getCache().afterFolderCreated, sub);
         this.explorer.openFolder(sub);
      }
      catch (Throwable ex)
      {
         // Errors that ErrorHandler does not handle are only logged, so the user sees no message.
         if (!ErrorHandler.handleError(this.screen.getActivity(), ex))
            AppLog.logSilentException(this, ex, "_createFolder"); 
      }
   }


   void showCreateFolderDialog(PlaceDescriptor place)
   {
      // The menu's source place is kept in the callback so the parent folder can be resolved when
      // the user confirms.
      ClickHandler callback = new CreateFolderDialogCallback(this, this, place);
      TextInputDialog dlg = new TextInputDialog(this.screen.getActivity().getContext(),
            StringResources.core_explorer_name_folder, callback);
      dlg.setText(StringUtils.asString(screen.getCurrentBox().getTitle()));
      dlg.show();
   }


   /*-[  ]--------------------------------------*/
   /*-[ Create Folder Menu Item ]---------------*/
   /*-[  ]--------------------------------------*/
   
   private void addCreateFolderMenuItem(ActionSectionBuilder sec)
   {
      // Only sections whose source key is a FileEntry get the item, so other places show no
      // new-folder command.
      if (sec.getSource().getKey() instanceof FileEntry)
      {
         ClickHandler callback = new CreateFolderMenuCallback(this, this, sec);
         sec.addItem(0, new TitledItem(
               StringResources.core_explorer_name_folder, StringResources.core_explorer_folder_create_desc, 
               DrawableIds.atk_toolkit_explorer_cell_folder_36, callback));
      }
   }


   /*-[  ]--------------------------------------*/
   /*-[ EventListener ]-------------------------*/
   /*-[  ]--------------------------------------*/

   @Override
   public void onEvent(EventSource2 sender, EventArgs args) 
   {
      if (sender == this.events.menuDisplayed)
         addCreateFolderMenuItem(args.getAs(ActionSectionBuilder.class));
   }
}
