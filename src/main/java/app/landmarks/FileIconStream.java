/*
 * Exposes an imported icon file as an export icon source: bytes are streamed straight from the
 * file, and the extension is taken from the file name with .png as the fallback.
 */
package app.landmarks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

class FileIconStream implements IconSource
{
   FileIconStream(ExportIconProvider provider, File iconFile)
   {
      this.provider = provider;
      this.file = iconFile;
   }

   @Override
   public String getExtension()
   {
      return FileUtil2.extensionOrDefault(file,".png");
   }

   @Override
   public InputStream openStream() throws FileNotFoundException
   {
      // Each call opens a new unbuffered stream on the file, and the caller is responsible for
      // closing it.
      return FileUtil2.openInputUnbuffered(file);
   }

   final ExportIconProvider provider;
   
   private final File file;
}
