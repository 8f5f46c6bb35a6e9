/*
 * Wraps a built-in resource icon as an export icon source. openStream renders the icon as a bitmap
 * of size 64, encodes it to PNG in memory and returns a stream over those bytes, which is why
 * getExtension always reports .png.
 */
package app.landmarks;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class BitmapIconStream implements IconSource
{
   
   BitmapIconStream(ExportIconProvider provider, ResourceIcon bitmap)
   {
      this.provider = provider;
      this.entry = bitmap;
   }

   @Override
   public String getExtension()
   {
      return ".png";
   }

   @Override
   public InputStream openStream() throws IOException
   {
      final int size = 64;
      
      Bitmap toExport = entry.getBitmap(size);
      
      final ByteArrayOutputStream out = new ByteArrayOutputStream();
      // PNG is lossless, so the quality value 100 has no effect. The whole encoded image is held
      // in memory before the stream is handed back.
      toExport.compress(Bitmap.CompressFormat.PNG, 100, out);
      out.close();

      return new ByteArrayInputStream(out.toByteArray());
   }

   final ExportIconProvider provider;
   
   private final ResourceIcon entry;
}
