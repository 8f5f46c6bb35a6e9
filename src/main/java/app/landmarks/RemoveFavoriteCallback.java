/*
 * Task for a confirmed removal: it removes the favorite and rewrites the favorites file.
 */
package app.landmarks;

class RemoveFavoriteCallback extends SafeTask
{
   //#################
   //# -Construction #
   //#################
   
   RemoveFavoriteCallback(FavoriteFolders favorites, Object owner, BackupableFavorite item)
   {
      super(owner);
      this.favorites = favorites;
      this.item = item;
   }


   //#################
   //# -Data         #
   //#################

   final FavoriteFolders favorites;
   
   private final BackupableFavorite item;
   
   
   //#################
   //# -SafeTask     #
   //#################
   
   @Override
   public void runTask()
   {
      // The success toast appears only when the file was saved; the item is gone from the list
      // either way.
      if (this.favorites.removeFavorite(this.item))
      {
         Toasts.show(this.favorites.screen.getActivity(), StringResources.core_explorer_item_delete_success_s);
      }
   }
}
