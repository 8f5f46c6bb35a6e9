/*
 * Fills the details view for folders and plain files. It listens to detailsDisplayedEvent and,
 * when the MenuBuilder targets a FileEntry or a File, sets a named message and adds the matching
 * item through ExplorerItemBuilder. close removes the listener.
 */
package app.landmarks;

import java.io.File;

//##################################################
//#                                                |
//#  Details content for folders and files         |
//#                                                |
//##################################################

public class FolderSelectionHandler implements Closeable2, ActionHandler 
{
   public FolderSelectionHandler (DetailsEventHolder explorer)
   {
      this.explorer = explorer;
      // Registered with 100 as the second argument; close must be called to detach it.
      this.explorer.detailsDisplayedEvent.addListener(this, 100);
   }
   
   private final DetailsEventHolder explorer;
   
   @Override
   public void close()
   {
      this.explorer.detailsDisplayedEvent.removeListener(this);
   }

   
   /*-[  ]--------------------------------------*/
   /*-[ ActionHandler ]-------------------------*/
   /*-[  ]--------------------------------------*/
   
   @Override
   public boolean handle(EventSource2 sender, EventArgs args)
   {
      // handle details requests for folders and files
      if (sender == this.explorer.detailsDisplayedEvent)
      {
         MenuBuilder menu = (MenuBuilder)args.getValue();
         // FileEntry is tested before File, so a menu that adapts to both gets the folder form.
         if (menu.isTargetOf(FileEntry.class))
         {
            this.showFolderActions(menu, new ExplorerItemBuilder(menu), (FileEntry)menu.getTargetOf(FileEntry.class));
            // Returning true marks the event as handled; any other target falls through to false.
            return true;
         }
         else if (menu.isTargetOf(java.io.File.class))
         {
            this.showFileActions(menu, new ExplorerItemBuilder(menu), (File)menu.getTargetOf(java.io.File.class));
            return true;
         }
      }
      return false;
   }
   
   
   /*-[  ]--------------------------------------*/
   /*-[ Item Builders ]-------------------------*/
   /*-[  ]--------------------------------------*/

   private void showFolderActions(MenuBuilder menu, ExplorerItemBuilder help, FileEntry folder)
   {
      // The message pairs the folder label string with the folder name.
      help.setMessage(StringResources.core_explorer_name_folder, folder.getName());
      help.createFolderItem(folder);
   }


   private void showFileActions(MenuBuilder menu, ExplorerItemBuilder help, java.io.File file)
   {
      // Same pattern for files, using the file label.
      help.setMessage(StringResources.core_explorer_name_file, file.getName());
      help.createFileItem(file);
   }
}
