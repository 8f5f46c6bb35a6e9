/*
 * Adds a save-as-favorite item to the folder context menu and stores the chosen folder.
 * FolderListAdapter fires folderContextMenuDisplayed with the folder as value and the ActionDialog
 * as extra. This handler then adds a button whose callback calls saveFavorite, which wraps the
 * folder in a new place and passes a FolderFavorite to FavoriteFolders.
 */
package app.landmarks;

import android.content.Context;

//##################################################
//#                                                |
//#  Add-On for the save-as-favorite menu item     |
//#                                                |
//##################################################

/**
 * A add-on for the explorer to add a 'save-as-favorite' command inside the context menu of 
 * folders.
 */
public class SaveFavoriteHandler implements EventListener 
{
   public SaveFavoriteHandler (FavoriteFolders favorites, FolderExplorer explorer)
   {
      this.favorites = favorites;
      this.explorer = explorer;

      // hook explorer events
      this.explorerEvents = this.explorer.getCache();
      // Registered in the constructor, so creating the handler is enough to activate it.
      this.explorerEvents.folderContextMenuDisplayed.addListener(this);
   }
   
   private final FavoriteFolders favorites;
   private final FolderExplorer explorer;
   private final FolderEvents explorerEvents;


   /*-[  ]--------------------------------------*/
   /*-[ Save As Favorite Dialog ]---------------*/
   /*-[  ]--------------------------------------*/

   void saveFavorite(final Context context, FileEntry folder)
   {
      FolderNavigator factory = this.explorer.getFolderFactory();
      FileEntry root = factory.getRoot();
      Place place = factory.newPlace(folder);
      // The navigator root's normalized path is stored with the favorite, and the toast shows only
      // if the file was written.
      if (this.favorites.addFavorite(new FolderFavorite(place, root.getNormalizedPath())))
         Toasts.show(new ContextDirectDispatcher(context), StringResources.core_button_save_as_favorite);
   }


   private void addSaveFavoriteButton(ActionDialog dlg, FileEntry folder)
   {
      ClickHandler callback = new SaveFavoriteCallback(this, this, dlg, folder);
      dlg.addItem(new ListItem(StringResources.core_button_save_as_favorite, 
            DrawableIds.app_action_bookmark_24, callback));
   }

   

   //######################
   //# EventListener      #
   //######################

   @Override
   public void onEvent(EventSource2 sender, EventArgs args) 
   {
      if (sender == this.explorerEvents.folderContextMenuDisplayed)
      {
         // The value is the folder and the extra is the menu, matching the order in which
         // FolderListAdapter passes them.
         FileEntry folder = (FileEntry)args.getValue();
         this.addSaveFavoriteButton((ActionDialog)args.getExtra(), folder);
      }
   }
}
