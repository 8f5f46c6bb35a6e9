/*
 * Keeps the favorite folders for one storage key in memory, shows them as one list group, and
 * stores them in a file under the datastore path. The constructor loads the file. addFavorite and
 * removeFavorite change the list, close the view and rewrite the whole file. getSources turns the
 * list into FavoriteListCell rows; a row's click opens its place, and its long click offers
 * delete, which asks for confirmation before RemoveFavoriteCallback calls removeFavorite.
 */
package app.landmarks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.ArrayList;

public class FavoriteFolders implements PlaceProvider 
{
   final Explorer screen;
   private final ExplorerEvents backupFactory;
   private final String storageKey;
   private final ArrayList favorites = new ArrayList();

   public FavoriteFolders(Explorer explorer, ExplorerEvents backupFactory, String key, FolderExplorer explorer2)
   {
      this.screen = explorer;
      this.backupFactory = backupFactory;
      this.storageKey = key;

      // SaveFavoriteHandler registers itself on the folder context menu event in its constructor,
      // so no reference to it needs to be kept.
      if (explorer2 != null)
         new SaveFavoriteHandler(this, explorer2);
      
      this.load(this.screen.getActivity());
   }

   
   //######################
   //# Properties         #
   //######################
   
   public boolean addFavorite(BackupableFavorite item) 
   {
      this.favorites.add(item);
      this.screen.closeView();
      // Returns false when the file could not be written, but the item stays in the list.
      return this.save(this.screen.getActivity()); 
   }
   
   
   final boolean removeFavorite(BackupableFavorite item)
   {
      // ArrayList.remove drops the first element equal to item and does nothing if the item is
      // absent. The file is rewritten either way.
      this.favorites.remove(item);
      this.screen.closeView();
      return this.save(this.screen.getActivity());
   }
   
   
   //######################
   //# Serialisation      #
   //######################

   private void load(UiContext sender)
   {
      try
      {
         File file = new File(AppEnvironment.paths.getDatastorePath(true) + ".ws-favorite-folders-" + this.storageKey);
         // A missing file means there is nothing to load, because save deletes the file whenever
         // the list is empty.
         if (!file.exists())
            return;

         ValueStore ctx = ProgressDialog.createNoOp();
         DataInputStream in = FileUtil2.openDataInput(file);
         try
         {
         int version = in.readInt();
         int count = in.readInt();
         // Only format version 1 or lower is read. A file with a higher version is opened and
         // closed without reading any items.
         if (version <= 1)
         {
            for (int ii = 0; ii < count; ii++)
            {
               PrefStore data = PrefStore.read(in, new PrefStore());
               // Records of any other item type are skipped, so only FolderFavorite entries come
               // back.
               if (data.getInt("item-type", 0) != FolderFavorite.TYPE)
                  continue;
   
               FolderFavorite item = FolderFavorite.restore(this.backupFactory, ctx, data);
               // restore returns null when keys are missing or the place cannot be rebuilt, and
               // such records are dropped here.
               if (item != null)
                   this.favorites.add(item);
            }
         }
         }
         finally
         {
            in.close();
         }
      }
      catch (Throwable ex)
      {
         // Errors go to ErrorHandler first and are logged only when it does not handle them.
         // Favorites read before the failure stay in the list.
         if (!ErrorHandler.handleErrorWithOptions(sender, ex, true, false))
            AppLog.logConcern(this, "_saveFavoriteFolders_UIT", "Failed to read favorite folders: " + AppLog.describe(ex));
      }
   }
   
   
   private boolean save(UiContext sender)
   {
      boolean ret = false;
      try
      {
         File file = new File(AppEnvironment.paths.getDatastorePath(true)+".ws-favorite-folders-"+this.storageKey);
         if (this.favorites.size() == 0)
         {
            FileUtil2.deleteFile(file);
         }
         else
         {
            DataOutputStream out = FileUtil2.openDataOutput(file);
            try
            {
            // The file holds a version int, a count int, and then one PrefStore record per
            // favorite, in list order, which is the order load reads them back.
            out.writeInt(1);
            out.writeInt(this.favorites.size());
   
            for (Object o: this.favorites)
            {
               PrefStore.write(out, ((BackupableFavorite)o).backup(this.backupFactory));
            }
            }
            finally
            {
               out.close();
            }
         }
         // This line is reached only if neither deleting nor writing threw, so the return value
         // tells callers whether to report success.
         ret = true;
      }
      catch (Throwable ex)
      {
         if (!ErrorHandler.handleError(sender, ex))
            AppLog.logConcern(this, "_saveFavoriteFolders_UIT", "Failed to save favorite folders: " + AppLog.describe(ex));
      }
      return ret;
   }


   //######################
   //# Framework          #
   //######################
   
   @Override
   public int getPriority()
   {
      return -1;
   }


   @Override
   public Place getRootPlace()
   {
      return null;
   }


   @Override
   public ViewSource[] getSources(ExplorerHost host)
   {
      // one group holding all favorites
      if (this.favorites.size() > 0)
      {
         IndentedListItem utils = new IndentedListItem(host, ResourceStrings.getString(StringResources.core_explorer_favorite_items), 0);
         for (Object o : this.favorites)
            utils.addItem(new FavoriteListCell(this, (BackupableFavorite) o));
         return new ViewSource[] { utils };
      }
      // An empty list yields null rather than an empty array.
      return null;
   }

   
   //######################
   //# Favorite List Item #
   //######################
   
   final void confirmRemove(BackupableFavorite item)
   {
      SafeTask callback = new RemoveFavoriteCallback(this, this, item);
      // The confirmation shows the folder path. The callback removes the item and shows a toast
      // only if saving succeeded.
      Dialogs.confirmDeleteNamed(this.screen.getActivity(), callback, item.getFolder().getPath());
   }
   
   
   public void openFavorite(BackupableFavorite item)
   {
      Place folder = item.getFolder();
      // A place whose isTerminal returns false is not opened. Instead, an error dialog shows the
      // doesn't-exist message with the place key.
      if (folder.isTerminal())
      {
         this.screen.showPlace(folder);
      }
      else
      {
         Dialogs.showOkMessageDialog(this.screen.getActivity(), 
               ResourceStrings.getString(StringResources.core_toolkit_error), 
               ResourceStrings.getString(StringResources.core_explorer_file_doesnt_exist),
               folder.getKey());
      }
   }


   public boolean showFavoriteActions(BackupableFavorite item)
   {
      ClickHandler callback = new FavoriteDeleteButtonCallback(this, this, item);
      ActionDialog menu = new ActionDialog(this.screen.getActivity().getContext());
      menu.setClearSelection();
      menu.setCancelButton();
      menu.addItem(StringResources.core_button_delete, DrawableIds.app_action_delete_24, callback)
          .setColor(ColorRes.atk_framework_group_delete);
      menu.show((ItemSelectListener) null, StringResources.core_explorer_favorite_item);
      // Always returns true, so the long click counts as handled once the dialog is shown.
      return true;
   }

}
