/*
 * Maps a symbol name to an export icon source by looking it up in the icon registry. Built-in
 * resource icons that carry the resource flag become PNG bitmap streams. Imported file icons whose
 * file still exists become direct file streams. Every other case returns null, including a missing
 * entry, an unflagged resource, a missing file or a thrown error.
 */
package app.landmarks;

import java.io.File;

/**
 * Provides icon streams for KMX exported landmarks.
 * 
 */
public class ExportIconProvider implements IconLookup
{
   /**
    * Implements mapping between symbol names and icon stream contents.
    */
   @Override
   public IconSource findIcon(String name)
   {
      try
      {
         Icon entry = IconRegistry.getIconSource(name);
         if (entry != null)
         {
            if (entry instanceof ResourceIcon)
            {
               ResourceIcon builtIn = (ResourceIcon)entry;
               if (builtIn.hasResourceFlag())
                  return new BitmapIconStream(this,builtIn);
            }
            else
            if (entry instanceof FileIcon)
            {
               FileIcon imported = (FileIcon)entry;
               File iconFile = new File(imported.getFilePath());
               if (iconFile.exists())
                  return new FileIconStream(this,iconFile);
            }
         }
      }
      catch(Throwable e)
      {
         // Throwable is caught, so Errors are included too; the problem is only logged and the
         // method falls through to return null.
         AppLog.logSilentConcern(this, "getExportIconForOpt",AppLog.describe(e));
      }
      return null;
   }
}
