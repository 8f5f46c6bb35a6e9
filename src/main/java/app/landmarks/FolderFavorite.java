/*
 * Favorite that points at a folder place and also stores the navigator's root path. restore
 * rebuilds it from a PrefStore written by backup.
 */
package app.landmarks;

public class FolderFavorite extends AbstractFavoriteItem
{
   /**
    * backup writes this value as item-type, and FavoriteFolders.load keeps only records carrying
    * it.
    */
   public final static int TYPE = StringUtils.packChars("Fld");
   
   private final String rootFolderName;
   
   public FolderFavorite(Place place, String rootFolder)
   {
      super(place, FolderFavorite.TYPE);
      this.rootFolderName = rootFolder;
   }
   
   
   @Override
   public int getIconRes()
   {
      return DrawableIds.app_action_bookmark_24;
   }
   
   
   public static FolderFavorite restore(ExplorerEvents backupFactory, ValueStore ctx, PrefStore data)
   {
      String dataState = data.getString("place-data");
      String rootFolder = data.getString("place-root-folder");
      // Both the place data and the root folder key must be present; otherwise null is returned.
      if ((dataState != null) && (rootFolder != null))
      {
         String[] placeData = StringUtils.splitFirst(dataState, '|');
         Place place = (Place)EventDispatcher.fireForResult(
               backupFactory.placeRestored, placeData[0], placeData[1], ctx);
         // A null place from the placeRestored event is logged together with the stored data and
         // yields null.
         if (place != null)
            return new FolderFavorite(place, rootFolder);
         else
            AppLog.logConcern(FolderFavorite.class, "restore", "Failed to restore favorite folder! ('" + dataState + "')");
      }
      return null;
   }


   @Override
   protected void writeExtras(PrefStore store)
   {
      store.putString("place-root-folder", this.rootFolderName);
   }
}
