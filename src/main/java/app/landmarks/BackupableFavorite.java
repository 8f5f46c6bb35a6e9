/*
 * Contract for favorites that can be listed, opened and stored.
 */
package app.landmarks;

public interface BackupableFavorite 
{
   public Place getFolder();
   public int getIconRes();
   public PrefStore backup(ExplorerEvents backupFactory);
}
