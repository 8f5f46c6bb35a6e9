/*
 * List group showing a folder's subfolders in the order given, each with a name, a line of folder
 * and file counts, and an optional icon. A click opens the folder through the controller. A long
 * click builds an action menu whose contents depend on the screen selection and on write access,
 * lets add-ons extend it through folderContextMenuDisplayed, and shows it. renameItem and
 * deleteItem open the dialogs that carry those actions on.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class FolderListAdapter extends BaseExplorerItem 
{
   final Explorer screen;
   final FolderExplorer controller;
   final FolderOperations operations;
   private final Context context;
   private final FolderIconResolver folderIconProvider;
   /**
    * Raw list of FileEntry, taken from the caller as is; the indexes passed to the item methods
    * refer to it.
    */
   private final ArrayList folders;

   @Override
   public CharSequence getTitle() 
   { 
      return this.getTitle2(); 
   }
   /**
    * The item title is the count line from getSubtitle, and the description is the folder name
    * from getName.
    */
   @Override
   public CharSequence getItemTitle(int ii)
   { 
      return this.getSubtitle(ii); 
   }
   @Override
   public CharSequence getItemDescription(int ii)
   { 
      return this.getName(ii); 
   }
   
   public FolderListAdapter(FolderExplorer owner, Explorer screen, 
         ArrayList folders, FolderIconResolver folderIconProvider) 
   {
      super(screen.getCellBuilder());
      
      this.context = screen.getActivity().getContext();
      this.screen = screen;
      this.controller = owner;
      this.operations = owner.getOperations();
      this.folderIconProvider = folderIconProvider;
      this.folders = folders;
   }

   public String getTitle2() 
   {
      return null;
   }

   @Override
   protected int getItemCount() 
   { 
      return this.folders.size(); 
   }
   
   @Override
   public int getItemFlags(int ii) 
   { 
      return DrawableIds.atk_toolkit_explorer_cell_folder_36;
   }
   
   @Override
   public Drawable getItemIcon(int ii)
   {
      return (this.folderIconProvider != null)? this.folderIconProvider.getIcon((FileEntry)this.folders.get(ii)) : null;
   }
   
   @Override
   public final int getItemHeight(int ii)
   {
      return 18;
   }
   
   public String getName(int ii)
   {
      // The resolver, which FolderExplorer passes only for the root folder, supplies the title;
      // without it the plain file name is used.
      return (this.folderIconProvider != null)? this.folderIconProvider.getTitle((FileEntry)this.folders.get(ii)) 
            : ((FileEntry)this.folders.get(ii)).getName();
   }
   
   public String getSubtitle(int ii)
   {
      FileEntry item = ((FileEntry)this.folders.get(ii));
      
      String subtitle = "";
      // Each phrase takes its plural form from its own count, so one subfolder and three files
      // give the singular folder phrase and the plural file phrase.
      subtitle += ResourceStrings.getQuantityString(item.getDirectoryCount(), 
            StringResources.core_explorer_nb_folder_1p, StringResources.core_explorer_nb_folders_1p);
      subtitle += "\u00A0\u00B7\u00A0"; // middle dot between non-breaking spaces
      subtitle += ResourceStrings.getQuantityString(item.getFileCount(), 
            StringResources.core_explorer_nb_file_1p, StringResources.core_explorer_nb_files_1p);
      return subtitle;
   }

   @Override
   public void onItemClick(int index, GroupOptCell note) 
   {
      // Opening goes through FolderExplorer, which has the navigator build the new place.
      this.controller.openFolder((FileEntry)this.folders.get(index));
   }
   
   @Override
   public boolean isItemEnabled(int ii) 
   { 
      return true; 
   }
   
   /*-[  ]--------------------------------------*/
   /*-[ SelectListener ]------------------------*/
   /*-[  ]--------------------------------------*/

   @Override
   public boolean isItemLongClickable(int ii)
   {
      FileEntry item = (FileEntry) this.folders.get(ii);
      
      // The menu is rebuilt on every long click, and choices go to a BrowseItemSelectListener
      // bound to this folder.
      ItemSelectListener callback = new BrowseItemSelectListener(this, item);
      ActionDialog menu = new ActionDialog(this.context);
      menu.setCancelButton();
      menu.setSelectFirst();
      menu.setDefaultFlags(ColorRes.atk_framework_group_default);
      menu.addItem(StringResources.core_button_browse, DrawableIds.app_action_browse_24, 
            0);
      menu.addItem(StringResources.core_button_details, DrawableIds.app_action_details_view_24, 
            100);
      
      // Copy and cut appear only while the screen has a selection, and cut also needs write access
      // to the folder.
      if (this.screen.hasSelection())
      {
         MenuItems clips = new MenuItems(StringResources.core_button_clipboard, 50)
               .setFlags(ColorRes.atk_framework_group_clipboard);
         clips.addItem(StringResources.core_button_copy, DrawableIds.app_action_copy_24);
         if (item.canWrite())
            clips.addItem(StringResources.core_button_cut, DrawableIds.app_action_cut_24);
         menu.addItems(clips);
      }
      
      // Rename and delete appear only with write access, since both change the folder itself.
      if (item.canWrite())
      {
         MenuItems edit = new MenuItems(StringResources.core_button_edit, 100)
               .setFlags(ColorRes.atk_framework_group_edit);
         edit.addItem(StringResources.core_button_rename, DrawableIds.app_action_rename_24);
         edit.addItem(StringResources.core_button_delete, DrawableIds.app_action_delete_24)
             .setColor(ColorRes.atk_framework_group_delete);
         menu.addItems(edit);
      }

      // let add-ons extend the folder menu
      EventDispatcher.fireEvent(this.controller.getCache().folderContextMenuDisplayed, item, menu);
      
      // Shown last, after listeners such as SaveFavoriteHandler have added their items through the
      // event.
      menu.show(callback, item.getName());
      return true;
   }
   
   void renameItem(FileEntry item) 
   {
      ClickListener callback = new ItemClickListener3(this, item);
      TextInputDialog dlg = new TextInputDialog(this.context, StringResources.core_button_rename, callback);
      // The input starts with the current name, so the user edits it rather than retyping it.
      dlg.setText(item.getName());
      dlg.show();
   }
   
   void deleteItem(FileEntry item) 
   {
      Task callback = new PlaceOpenAction(this, this, item);
      // The confirmation shows the folder name, and the PlaceOpenAction callback is handed to it.
      Dialogs.confirmDeleteNamed(this.screen.getActivity(), callback, item.getName());
   }
}
