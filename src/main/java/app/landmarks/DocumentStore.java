/*
 * Opens a file-backed document as a FileChannelStore with an Archive2 built on it, and resolves
 * slash-separated numeric paths to group nodes or content. The open factories create missing
 * parent folders and allow writing, while openReadOnly does neither; both default the protected
 * block count to 100. If building the archive fails, the constructor closes the store before
 * rethrowing so no file stays open. Path lookups catch every failure, log it and return null.
 */
package app.landmarks;

import static app.landmarks.AppLog.debugProperty;
import static app.landmarks.AppLog.logException;
import static app.landmarks.AppLog.logSilentException;
import static app.landmarks.FileUtil2.ensureParentExists;
import static app.landmarks.StringUtils.trimToNull;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DocumentStore
{

   private final FileChannelStore store;

   private final Archive2 archive;

   public static DocumentStore open(File file, int groupNodeFlags) throws IOException
   {
      return open(file, groupNodeFlags, 100);
   }

   @SuppressWarnings("resource")
   public static DocumentStore open(File file, int groupNodeFlags, int protectedDataBlockCount) throws IOException
   {
      return new DocumentStore(ensureParentExists(file), groupNodeFlags, protectedDataBlockCount, true);
   }

   @SuppressWarnings("resource")
   public static DocumentStore openReadOnly(File file, int groupNodeFlags) throws IOException
   {
      return new DocumentStore(file, groupNodeFlags, 100, false);
   }

   private DocumentStore(File file, int groupNodeFlags, int protectedDataBlockCount, boolean writable) throws IOException
   {
      // The store gets the inverted writable flag, while the archive receives the flag itself.
      store = new FileChannelStore(file, !writable);
      try
      {
         archive = new Archive2(this, store, groupNodeFlags, protectedDataBlockCount, writable);
      }
      catch (Throwable t)
      {
         // A close failure is attached as suppressed, so the archive's error is the one rethrown.
         try
         {
            store.close();
         }
         catch (Throwable x)
         {
            t.addSuppressed(x);
         }
         throw t;
      }
   }

   @Override
   public String toString()
   {
      return store.getPath();
   }

   /**
    * Close failures are logged, not thrown, so callers can close unconditionally.
    */
   public void close()
   {
      debugProperty(this, "close");
      try
      {
         store.close();
      }
      catch (Throwable t)
      {
         logSilentException(this, t, "close");
      }
   }

   public boolean isClosed()
   {
      return store.isClosed();
   }

   public File getFile()
   {
      return store.getFile();
   }

   public void setFile(File value) throws FileNotFoundException
   {
      store.open(value, true);
   }

   public String getPath()
   {
      return store.getPath();
   }

   public String getNameOrDefault(String defaultName)
   {
      File file = store.getFile();
      return (file != null ? file.getName() : defaultName);
   }

   public boolean isOpen()
   {
      return !store.isClosed();
   }

   public GroupNode getRoot()
   {
      return archive.getRoot();
   }

   public GroupNode getNodeByUid(String path)
   {
      GroupNode node = null;
      try
      {
         if ("/".equals(path))
            node = getRoot();
         else
         {
            // For "/3/7" the leading slash is dropped, giving segments 3 and 7. Blank segments
            // from doubled slashes are skipped, and a non-numeric segment or a null path throws,
            // is logged and gives null.
            String[] parts = path.substring(1).split("\\/");
            node = archive.getRoot();
            for (int i = 0; i < parts.length; ++i)
            {
               String segment = trimToNull(parts[i]);
               if (segment != null)
               {
                  node = node.getGroup(Integer.parseInt(segment));
                  if (node == null)
                     break;
               }
            }
         }
      }
      catch (Throwable t)
      {
         logException(this, t, "getNodeByUid");
         node = null;
      }
      return node;
   }

   public Content getDataByUid(String path)
   {
      Content result = null;
      try
      {
         // Every segment but the last names a group; the last is a content uid, so "/3/7" looks up
         // uid 7 in group 3. A blank last segment fails to parse and gives null.
         String[] parts = path.substring(1).split("\\/");
         GroupNode parent = archive.getRoot();
         for (int i = 0; i < parts.length - 1; ++i)
         {
            String segment = trimToNull(parts[i]);
            if (segment != null)
            {
               parent = parent.getGroup(Integer.parseInt(segment));
               if (parent == null)
                  return null;
            }
         }
         result = parent.getContentByUid(Integer.parseInt(parts[parts.length - 1]));
      }
      catch (Throwable t)
      {
         logException(this, t, "getDataByUid");
      }
      return result;
   }

}
