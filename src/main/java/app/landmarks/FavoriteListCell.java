/*
 * List row for one favorite. It shows the folder path and a half-transparent icon, forwards clicks
 * to FavoriteFolders.openFavorite and forwards long clicks to showFavoriteActions.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public class FavoriteListCell extends ActionItem 
{
   public FavoriteListCell(FavoriteFolders controller, BackupableFavorite favorite) 
   {
      super(0, favorite.getFolder().getPath(), null, null);
      this.favorites = controller;
      this.favorite = favorite;
   }
   
   private final FavoriteFolders favorites;
   private final BackupableFavorite favorite;


   //######################
   //# Properties         #
   //######################

   @Override
   public Drawable getIcon() 
   {
      int icon = this.favorite.getIconRes();
      Drawable color = ResourceHelper.getDrawable(icon);
      return DrawableFactory.withAlpha(color, 0.5f);
   }


   @Override
   public void notifyClick() 
   {
      this.favorites.openFavorite(this.favorite);
   }

   
   @Override
   public boolean isSelectable() 
   {
      return true;
   }


   @Override
   public boolean isLongClickable() 
   {
      // The long-click check itself opens the actions dialog and reports true.
      return this.favorites.showFavoriteActions(this.favorite);
   }

}
