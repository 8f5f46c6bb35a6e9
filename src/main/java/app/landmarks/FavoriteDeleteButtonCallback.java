/*
 * Click handler for the favorite actions dialog; it asks FavoriteFolders to confirm removal of one
 * favorite.
 */
package app.landmarks;

class FavoriteDeleteButtonCallback extends ClickHandler
{
   //#################
   //# -Construction #
   //#################
   
   FavoriteDeleteButtonCallback(FavoriteFolders favorites, Object owner, BackupableFavorite item)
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
   //# -ClickHandler #
   //#################
   
   @Override
   public void handleClick(Object sender, int which)
   {
      // Only the delete command starts the confirmation, and its id is also the item's title
      // string. The actual removal happens after the user confirms.
      if (which == StringResources.core_button_delete)
         this.favorites.confirmRemove(this.item);
   }
}
