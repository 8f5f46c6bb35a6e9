/*
 * Base for favorites that are stored through a PrefStore. backup asks the placeSaved event to turn
 * the folder into text, stores that text with the item type, and then lets a subclass add its own
 * fields through writeExtras.
 */
package app.landmarks;

//############################################
//#                                          |
//#  General implementation of a fav item    |
//#                                          |
//############################################

public abstract class AbstractFavoriteItem implements BackupableFavorite
{
   public AbstractFavoriteItem(Place folder, int type)
   {
      this.folder = folder;
      this.type = type;
   }
   private final Place folder;
   private final int type;


   //######################
   //# Properties         #
   //######################
   
   @Override
   public Place getFolder()
   {
      return this.folder;
   }
   
   
   //######################
   //# Serialisation      #
   //######################

   @Override
   public PrefStore backup(ExplorerEvents backupFactory)
   {
      try
      {
         // When the event yields no data, backup returns null and the item is not stored.
         String data = (String)EventDispatcher.fireForResult(backupFactory.placeSaved, this.getFolder());
         if (data != null)
         {
            PrefStore store = new PrefStore();
            store.putInt("item-type", this.type);
            store.putString("place-data", data);
            this.writeExtras(store);
            return store;
         }
      }
      catch (Throwable ex)
      {
         AppLog.logSilentException(this, ex, "doBackupOpt");
      }
      return null;
   }


   /**
    * Hook called after the common keys are written. It is empty here; FolderFavorite uses it to
    * add its root folder.
    */
   protected void writeExtras(PrefStore store)
   {
   }
}
