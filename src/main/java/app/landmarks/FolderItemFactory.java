package app.landmarks;

//##################################################
//#                                                |
//#  Creating a place for a folder item            |
//#                                                |
//##################################################

/**
 *   A factory that creates folder places from paths and builds their favorite keys.
 *
 */
public class FolderItemFactory
{
   public FolderPlace createFolderItem(String data, FolderNavigator context)
   {
      return new FolderPlace(new FileEntry(data), context);
   }


   public String favoriteKey(String prefix, Place place)
   {
      // Requires the exact class, so a subclass of FolderPlace gets null.
      if (place.getClass() == FolderPlace.class)
      {
         FileEntry folder = (FileEntry)place.adaptTo(FileEntry.class);
         // A missing folder gets no key. The key is prefix, '|' and the normalized path, e.g. "p"
         // and "/a/b" give "p|/a/b".
         if (folder.exists())
            return prefix + "|" + folder.getNormalizedPath();
      }
      return null;
   }
}
