/*
 * Collects static file helpers: size formatting, a fixed table mapping extensions to MIME types
 * and back, file-name sanitising and suffix building, stream copying, and create, move, copy and
 * delete operations on File and FileEntry paths. An extension is the tail from the last dot and
 * counts only up to ten characters, a rule extensionOrDefault and stripExtension share so they
 * split names the same way. Name collisions are resolved by uniqueFile and uniqueFolder, which
 * append " (n)" counters, and the move and copy helpers call them before touching the disk. Failed
 * creates, renames and deletes surface as ParseIoException carrying the path.
 */
package app.landmarks;

import static app.landmarks.AppLog.debugValue;
import static app.landmarks.StringUtils.equalsIgnoreCaseNullSafe;
import static app.landmarks.StringUtils.lowerCase;
import static app.landmarks.StringUtils.lowerCaseLocale;
import static app.landmarks.StringUtils.trimToNull;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil2
{

   /**
    * Stamp used when a name is blank; none of its characters are in illegalChars.
    */
   private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd, HH-mm-ss");
   /**
    * Compact stamp that timestampName appends after an underscore.
    */
   private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

   /**
    * Characters replaced by underscores in file names, in addition to control characters below 32
    * and DEL.
    */
   private static final char[] illegalChars = new char[] { '"', '*', '/', ':', '<', '>', '?', '\\', '|', '%' };

   /**
    * Uses binary units with two decimals: 1536 gives 153600 / 1024 = 150, rounded and divided by
    * 100 to "1.5KB"; 1023 stays "1023B", 1024 gives "1.0KB", and values from 1024 * 1024 up are
    * shown in MB.
    */
   public static String formatSize(long size)
   {
      String result;
      if (size < 1024)
      {
         result = Long.toString(size) + "B";
      }
      else if (size < 1024 * 1024)
      {
         double kb = size * 100.0 / 1024.0;
         kb = Math.round(kb) / 100.0;
         result = Double.toString(kb) + "KB";
      }
      else
      {
         double mb = size * 100.0 / 1024.0 / 1024.0;
         mb = Math.round(mb) / 100.0;
         result = Double.toString(mb) + "MB";
      }
      return result;
   }

   public static String guessMimeType(File file)
   {
      return guessMimeType(file, "application/octet-stream");
   }

   /**
    * Matching is case-insensitive on the extension with its dot; a null file, a name without a dot
    * or an extension over ten characters falls back to defaultType.
    */
   public static String guessMimeType(File file, String defaultType)
   {
      String result;
      String ext = extensionOrDefault(file, "");
      if (equalsIgnoreCaseNullSafe(ext, ".jpg") || equalsIgnoreCaseNullSafe(ext, ".jpeg"))
         result = "image/jpeg";
      else if (equalsIgnoreCaseNullSafe(ext, ".png"))
         result = "image/png";
      else if (equalsIgnoreCaseNullSafe(ext, ".gif"))
         result = "image/gif";
      else if (equalsIgnoreCaseNullSafe(ext, ".webp"))
         result = "image/webp";
      else if (equalsIgnoreCaseNullSafe(ext, ".heic"))
         result = "image/heic";
      else if (equalsIgnoreCaseNullSafe(ext, ".heif"))
         result = "image/heif";
      else if (equalsIgnoreCaseNullSafe(ext, ".tif") || equalsIgnoreCaseNullSafe(ext, ".tiff"))
         result = "image/tiff";
      else if (equalsIgnoreCaseNullSafe(ext, ".bmp"))
         result = "image/bmp";
      else if (equalsIgnoreCaseNullSafe(ext, ".txt") || equalsIgnoreCaseNullSafe(ext, ".log") || equalsIgnoreCaseNullSafe(ext, ".conf"))
         result = "text/plain";
      else if (equalsIgnoreCaseNullSafe(ext, ".gpx"))
         result = "application/gpx+xml";
      else if (equalsIgnoreCaseNullSafe(ext, ".kml"))
         result = "application/vnd.google-earth.kml+xml";
      else if (equalsIgnoreCaseNullSafe(ext, ".kmz"))
         result = "application/vnd.google-earth.kmz";
      else if (equalsIgnoreCaseNullSafe(ext, ".htm") || equalsIgnoreCaseNullSafe(ext, ".html"))
         result = "text/html";
      else if (equalsIgnoreCaseNullSafe(ext, ".csv") || equalsIgnoreCaseNullSafe(ext, ".tsv"))
         result = "text/csv";
      else if (equalsIgnoreCaseNullSafe(ext, ".zip"))
         result = "application/zip";
      else
         result = defaultType;
      return result;
   }

   public static String extensionForMimeType(String contentType, boolean useWildcards)
   {
      String result = null;
      if (contentType != null)
         if (equalsIgnoreCaseNullSafe(contentType, "image/jpeg") || equalsIgnoreCaseNullSafe(contentType, "image/jpg"))
         {
            result = ".jpg";
         }
         else if (equalsIgnoreCaseNullSafe(contentType, "image/png"))
         {
            result = ".png";
         }
         else if (equalsIgnoreCaseNullSafe(contentType, "image/gif"))
         {
            result = ".gif";
         }
         else if (equalsIgnoreCaseNullSafe(contentType, "image/tiff") || equalsIgnoreCaseNullSafe(contentType, "image/tif"))
         {
            result = ".tif";
         }
         else if (equalsIgnoreCaseNullSafe(contentType, "image/webp"))
         {
            result = ".webp";
         }
         else if (equalsIgnoreCaseNullSafe(contentType, "image/heif"))
         {
            result = ".heif";
         }
         else if (equalsIgnoreCaseNullSafe(contentType, "image/heic"))
         {
            result = ".heic";
         }
         else if (equalsIgnoreCaseNullSafe(contentType, "image/bmp") || equalsIgnoreCaseNullSafe(contentType, "image/x-bmp"))
         {
            result = ".bmp";
         }
         else if (equalsIgnoreCaseNullSafe(contentType, "application/gpx+xml"))
         {
            result = ".gpx";
         }
         else if (equalsIgnoreCaseNullSafe(contentType, "application/vnd.google-earth.kml+xml"))
         {
            result = ".kml";
         }
         else if (equalsIgnoreCaseNullSafe(contentType, "application/vnd.google-earth.kmz"))
         {
            result = ".kmz";
         }
         else if (equalsIgnoreCaseNullSafe(contentType, "application/zip"))
         {
            result = ".zip";
         }
         else if (equalsIgnoreCaseNullSafe(contentType, "text/plain"))
         {
            result = ".txt";
         }
         else if (equalsIgnoreCaseNullSafe(contentType, "text/html"))
         {
            result = ".htm";
         }
         else if (equalsIgnoreCaseNullSafe(contentType, "text/csv"))
         {
            result = ".csv";
         }
         else if (equalsIgnoreCaseNullSafe(contentType, "text/xml") || equalsIgnoreCaseNullSafe(contentType, "application/xml"))
         {
            result = ".xml";
         }
         else if (useWildcards)
         {
            if (equalsIgnoreCaseNullSafe(contentType, "image/*"))
               result = ".jpg";
            else if (equalsIgnoreCaseNullSafe(contentType, "text/*"))
               result = ".txt";
         }
      return result;
   }

   public static String buildNameWithSuffix(String name, String suffix)
   {
      return buildName(name, suffix, null);
   }

   public static String timestampName(String rootName)
   {
      return buildName(rootName, null, timestampFormat.format(new Date(System.currentTimeMillis())));
   }

   /**
    * Builds root, then "_" plus timestamp, then "_" plus suffix; the suffix is lower-cased, spaces
    * become underscores and it is sanitised, so ("track", "My Route", null) gives
    * "track_my_route". The root itself is not sanitised.
    */
   private static String buildName(String rootName, String suffix, String timestamp)
   {
      return rootName + (timestamp != null ? "_" + timestamp : "")
               + (suffix != null ? "_" + sanitizeFileName(lowerCaseLocale(suffix).replace(' ', '_')) : "");
   }

   public static String dateIfBlank(String name)
   {
      return StringUtils.isEmpty(name) ? dateTimeFormat.format(new Date()) : name;
   }

   /**
    * Replaces control characters and illegalChars with underscores, then caps the name at 100
    * characters by shortening the part before the extension so the extension survives; an empty
    * name becomes the current date and time.
    */
   public static String sanitizeFileName(String name)
   {
      String result;
      if (!StringUtils.isEmpty(name))
      {
         result = "";
         for (int i = 0, length = name.length(); i < length; ++i)
         {
            char c = name.charAt(i);
            if (c < 32 || c == 127)
               c = '_';
            else
               for (int j = 0; j < illegalChars.length; ++j)
                  if (c == illegalChars[j])
                     c = '_';
            result += c;
         }
         int totalLength = result.length();
         if (totalLength <= 100)
            return result;
         else
         {
            int nameLength;
            // Example: a 120-character name ending in ".gpx" has extraLength 20 and a
            // 116-character root, which is cut to 96, giving 100 characters with ".gpx" kept.
            int extraLength = totalLength - 100;
            String rootName = stripExtension(result);
            nameLength = rootName.length();
            // No extension was split off, either because there is no dot or because the tail is
            // over ten characters, so the whole name is truncated.
            if (nameLength == totalLength)
               result = StringUtils.truncate(result, 100);
            else if (nameLength > extraLength)
            {
               // Since stripExtension splits off at most ten characters, the root is always longer
               // than the excess when this branch is reached.
               String ext = result.substring(nameLength);
               rootName = rootName.substring(0, nameLength - extraLength);
               result = rootName + ext;
            }
         }
      }
      else
         result = dateTimeFormat.format(new Date());
      return result;
   }

   /**
    * Copies in 8192-byte chunks until read returns -1. With closeStreams, both streams are closed
    * after a normal end and also when an IOException is caught, before it is rethrown.
    */
   public static void copyStream(InputStream input, OutputStream output, boolean closeStreams) throws IOException
   {
      try
      {
         byte[] buffer = new byte[8192];
         while (true)
         {
            int bytesRead = input.read(buffer);
            if (bytesRead < 0)
               break;
            else
               output.write(buffer, 0, bytesRead);
         }
      }
      catch (IOException e)
      {
         if (closeStreams)
         {
            input.close();
            output.close();
         }
         throw e;
      }
      if (closeStreams)
      {
         input.close();
         output.close();
      }
   }

   public static String extensionOrDefault(File file, String defaultExt)
   {
      return (file != null ? extensionOrDefault(file.getName(), defaultExt) : defaultExt);
   }

   /**
    * Returns the lower-cased tail from the last dot, dot included, so "Track.GPX" gives ".gpx"; a
    * blank name, no dot or a tail over ten characters yields defaultExt.
    */
   public static String extensionOrDefault(String name, String defaultExt)
   {
      if (trimToNull(name) != null)
      {
         int dotPos = name.lastIndexOf('.');
         if (dotPos >= 0)
         {
            String ext = lowerCase(name.substring(dotPos));
            if (ext.length() <= 10)
               defaultExt = ext;
         }
      }
      return defaultExt;
   }

   public static String baseNameOrDefault(File file, String defaultBase)
   {
      return (file != null ? stripExtension(file.getName()) : defaultBase);
   }

   public static String baseName(File file)
   {
      return (file != null ? stripExtension(file.getName()) : null);
   }

   /**
    * Drops the tail from the last dot unless that tail is over ten characters, matching
    * extensionOrDefault; a blank name gives null and ".hidden" gives an empty string.
    */
   public static String stripExtension(String fileName)
   {
      String result = fileName;
      if (trimToNull(fileName) == null)
         result = null;
      else
      {
         int dotPos = fileName.lastIndexOf('.');
         if (dotPos >= 0)
         {
            result = fileName.substring(0, dotPos);
            if (fileName.length() - result.length() > 10)
               result = fileName;
         }
      }
      return result;
   }

   public static String lastPathSegment(String path)
   {
      return afterLastChar(path, '/');
   }

   /**
    * Returns the text after the last c, the whole string if c is absent, and null for a blank
    * string or one ending in c; "a/b/c.kml" with '/' gives "c.kml".
    */
   public static String afterLastChar(String s, char c)
   {
      if (StringUtils.trimToNull(s) == null)
         s = null;
      else
      {
         int lastPos = s.lastIndexOf(c);
         if (lastPos >= 0)
         {
            if (lastPos + 1 < s.length())
               s = s.substring(lastPos + 1);
            else
               s = null;
         }
      }
      return s;
   }

   public static File resolveFileInFolder(String folderPath, String filename, String ext) throws ParseIoException
   {
      // The folder path gets a trailing separator if it lacks one, and only the file name is
      // sanitised, not the folder or ext.
      File file = new File(withTrailingSeparator(folderPath) + sanitizeFileName(filename) + ext);
      return uniqueFile(file);
   }

   public static File resolveFileInFolder(FileEntry folder, String filename, String ext) throws ParseIoException
   {
      File file = new File(folder.getNormalizedPath() + sanitizeFileName(filename) + ext);
      return uniqueFile(file);
   }

   public static void ensureFileCreated(File file) throws IOException
   {
      ensureParentExists(file);
      if (!file.exists())
      {
         // createNewFile also returns false when the file already exists at that moment, which is
         // reported as an error too.
         if (!file.createNewFile())
            throw new ParseIoException("doCreateNewFile('" + file.getAbsolutePath() + "')");
      }
   }

   /**
    * An existing path is never returned: numbering starts at 2, or continues from an existing "
    * (n)" suffix, until a free name is found. If "walk (3).gpx" exists, the root becomes "walk"
    * and the first candidate is "walk (3).gpx" again, so "walk (4).gpx" is returned when free. A
    * free path is returned as is, after its parent folder is created.
    */
   public static File uniqueFile(File source) throws ParseIoException
   {
      File result;
      if (source.exists())
      {
         String baseName;
         int copyNum = 2;
         String folder = source.getParentFile().getAbsolutePath();
         String filename = source.getName();
         String ext = extensionOrDefault(filename, "");
         String rootName = stripExtension(filename);
         // an existing " (n)" suffix is removed and numbering continues from n
         if (rootName.endsWith(")"))
         {
            int i = rootName.lastIndexOf(" (");
            if (i > 0)
            {
               String numStr = rootName.substring(i + 2, rootName.length() - 1);
               // A non-numeric suffix such as " (x)", or a number below 2, stays part of the name
               // and counting starts at 2.
               try
               {
                  copyNum = Integer.parseInt(numStr);
                  if (copyNum >= 2)
                     rootName = rootName.substring(0, i);
                  else
                     copyNum = 2;
               }
               catch (Throwable t)
               {}
            }
         }
         do
         {
            // The counter is post-incremented, so each pass tries the next number.
            baseName = rootName + " (" + Integer.toString(copyNum++) + ")";
            result = new File(folder + "/" + baseName + ext);
         }
         while (result.exists());
      }
      else
         result = ensureParentExists(source);
      return result;
   }

   // Returns the highest-numbered existing " (n)" copy of the file, or the file itself if there is none
   public static File lastExistingCopy(File source)
   {
      if (source.exists())
      {
         String folder = source.getParentFile().getAbsolutePath();
         String filename = source.getName();
         String ext = extensionOrDefault(filename, "");
         String rootName = stripExtension(filename);
         // Walks " (2)", " (3)" and so on while they exist, keeping the last one found in source;
         // a gap stops the walk, so with only copies 2 and 4 present, copy 2 is returned. Unlike
         // uniqueFile, an existing " (n)" in the name is not stripped, and a missing source is
         // returned unchanged.
         File candidate = new File(folder + "/" + rootName + " (" + Integer.toString(2) + ")" + ext);
         int copyNum = 2;
         while (candidate.exists())
         {
            copyNum++;
            File next = new File(folder + "/" + rootName + " (" + Integer.toString(copyNum) + ")" + ext);
            source = candidate;
            candidate = next;
         }
      }
      return source;
   }

   /**
    * Returns its argument so it can wrap a File inside an expression, as DocumentStore.open does;
    * a file with no parent path is returned untouched.
    */
   public static File ensureParentExists(File file) throws ParseIoException
   {
      File folder = file.getParentFile();
      if (folder != null && !folder.exists() && !folder.mkdirs())
         throw new ParseIoException("doEnsureParentExists('" + folder.getAbsolutePath() + "')");
      return file;
   }

   public static FileOutputStream openOutputUnbuffered(File file) throws FileNotFoundException
   {
      return new FileOutputStream(file, false);
   }

   /**
    * Opens with append false, so an existing file is truncated; only openOutput with append true
    * keeps its content.
    */
   public static OutputStream openOutputBuffered(File file) throws FileNotFoundException
   {
      return new BufferedOutputStream(new FileOutputStream(file, false), 8192);
   }

   public static OutputStream openOutput(File file, boolean append) throws FileNotFoundException
   {
      return new BufferedOutputStream(new FileOutputStream(file, append), 8192);
   }

   public static DataOutputStream openDataOutput(File file) throws FileNotFoundException
   {
      return new DataOutputStream(openOutputBuffered(file));
   }

   public static FileInputStream openInputUnbuffered(File file) throws FileNotFoundException
   {
      return new FileInputStream(file);
   }

   public static BufferedInputStream openInputBuffered(File file) throws FileNotFoundException
   {
      return new BufferedInputStream(openInputUnbuffered(file), 8192);
   }

   public static DataInputStream openDataInput(File file) throws FileNotFoundException
   {
      return new DataInputStream(new BufferedInputStream(openInputUnbuffered(file), 8192));
   }

   public static Utf8LineReader openTextReader(InputStream input) throws UnsupportedEncodingException
   {
      return new Utf8LineReader(input, 8192);
   }

   public static Utf8LineReader openTextReader(InputStream input, String encoding) throws UnsupportedEncodingException
   {
      return new Utf8LineReader(new InputStreamReader(input, encoding), 8192);
   }

   public static Utf8LineReader openTextFileReader(File file) throws FileNotFoundException, UnsupportedEncodingException
   {
      return new Utf8LineReader(openInputUnbuffered(file), 8192);
   }

   /**
    * Closing the returned writer also closes the file stream it wraps.
    */
   @SuppressWarnings("resource")
   public static BufferedWriter openUtf8Writer(File file) throws FileNotFoundException, UnsupportedEncodingException
   {
      return new BufferedWriter(new OutputStreamWriter(openOutputUnbuffered(file), "UTF-8"), 8192);
   }

   /**
    * The buffer is sized to file.length() cast to int, and the array IoUtil.readFully returns
    * replaces it; the input is closed in finally even when reading fails.
    */
   public static byte[] readAllBytes(StorageFile file) throws IOException
   {
      InputStream fin = file.openInput();
      try
      {
         byte[] buffer = new byte[(int)file.length()];
         buffer = IoUtil.readFully(fin, buffer);
         return buffer;
      }
      finally
      {
         fin.close();
      }
   }

   public static byte[] readFileBytes(File file) throws IOException
   {
      InputStream fin = FileUtil2.openInputUnbuffered(file);
      try
      {
         byte[] buffer = new byte[(int)file.length()];
         buffer = IoUtil.readFully(fin, buffer);
         return buffer;
      }
      finally
      {
         fin.close();
      }
   }

   /**
    * Replaces any existing content; the stream is closed even if the write fails.
    */
   public static void writeFileBytes(File file, byte[] buffer) throws IOException
   {
      OutputStream fout = FileUtil2.openOutputUnbuffered(file);
      try
      {
         fout.write(buffer);
      }
      finally
      {
         fout.close();
      }
   }

   /**
    * The new name keeps the old extension: renaming "a.GPX" to "trip" gives "trip.gpx", "trip.GPX"
    * is kept as is since extensions compare case-insensitively, and "trip.kml" becomes
    * "trip.kml.gpx".
    */
   public static File renameWithBaseName(File source, String newBaseName) throws ParseIoException
   {
      File result;
      String oldName = source.getName();
      String oldExt = extensionOrDefault(oldName, "");
      newBaseName = sanitizeFileName(newBaseName);
      String newExt = extensionOrDefault(newBaseName, "");
      if (oldExt.equalsIgnoreCase(newExt))
         result = new File(source.getParent() + "/" + newBaseName);
      else
         result = new File(source.getParent() + "/" + newBaseName + oldExt);
      return moveFileUnique(source, result);
   }

   /**
    * Moving onto the same path does nothing; any other destination is first passed through
    * uniqueFile, so an occupied dest gets a " (n)" name instead, and a failed rename throws with
    * the chosen path.
    */
   public static File moveFileUnique(File source, File dest) throws ParseIoException
   {
      File result;
      if (source.equals(dest))
         result = dest;
      else
      {
         result = uniqueFile(dest);
         renameOrThrow(source, result);
      }
      return result;
   }

   public static void moveFileToFolder(File file, FileEntry destFolder) throws ParseIoException
   {
      File dest = new File(destFolder.getNormalizedPath() + file.getName());
      dest = uniqueFile(dest);
      renameOrThrow(file, dest);
   }

   /**
    * File.renameTo reports failure only through its return value, which is turned into an
    * exception here.
    */
   public static void renameOrThrow(File source, File dest) throws ParseIoException
   {
      if (!source.renameTo(dest))
         throw new ParseIoException(dest.getAbsolutePath());
   }

   public static void copyFileToFolder(File file, FileEntry destFolder) throws IOException
   {
      File dest = new File(destFolder.getNormalizedPath() + file.getName());
      dest = uniqueFile(dest);
      copyFile(file, dest);
   }

   /**
    * If opening the destination fails, the input opened just before is closed before the error is
    * rethrown.
    */
   public static void copyFile(File source, File dest) throws IOException
   {
      InputStream input = FileUtil2.openInputUnbuffered(source);
      OutputStream output;
      try
      {
         output = FileUtil2.openOutputUnbuffered(dest);
      }
      catch (IOException e)
      {
         input.close();
         throw e;
      }
      copyStream(input, output, true); // closes the streams
   }

   /**
    * A null or missing file is ignored; only a failed delete of an existing file throws.
    */
   public static void deleteFile(File file) throws ParseIoException
   {
      if (file != null && file.exists())
      {
         if (!file.delete())
            throw new ParseIoException("doDeleteFile('" + file.getAbsolutePath() + "')");
      }
   }

   /**
    * Appends the platform separator unless the string already ends with it; null passes through.
    */
   public static String withTrailingSeparator(String folder)
   {
      String result = folder;
      if (result != null)
         if (result.charAt(result.length() - 1) != File.separatorChar)
            result = result + File.separatorChar;
      return result;
   }

   public static long folderSize(File folder, int maxRecursionLevel)
   {
      return folderSize(folder, maxRecursionLevel, 0);
   }

   /**
    * Sums file lengths, descending into subfolders only while recursionLevel is below
    * maxRecursionLevel; a folder at the limit adds its own length() instead of its contents. With
    * a maximum of 0 only the direct entries are counted, and a folder that cannot be listed adds
    * 0.
    */
   private static long folderSize(File folder, int maxRecursionLevel, int recursionLevel)
   {
      long size = 0;
      File[] files = folder.listFiles();
      if (files != null)
      {
         for (File file : files)
         {
            if (file.isDirectory() && recursionLevel < maxRecursionLevel)
               size += folderSize(file, maxRecursionLevel, recursionLevel + 1);
            else
               size += file.length();
         }
      }
      return size;
   }

   /**
    * The sanitised name is made unique before it is created, so an existing folder of that name
    * yields a new " (n)" sibling rather than being reused.
    */
   public static FileEntry ensureSubFolder(FileEntry folder, String subFolderName) throws ParseIoException
   {
      FileEntry subFolder = new FileEntry(folder.getNormalizedPath() + sanitizeFileName(subFolderName));
      subFolder = uniqueFolder(subFolder);
      subFolder = ensureFolderExists(subFolder);
      return subFolder;
   }

   public static FileEntry uniqueFolder(FileEntry source) throws ParseIoException
   {
      FileEntry result;
      if (source.exists())
      {
         String sourcePath = source.getNormalizedPath();
         // Unlike uniqueFile, an existing " (n)" suffix is not parsed here, so numbering always
         // starts at 2 after dropping the last character of the normalized path.
         String baseName = sourcePath.substring(0, sourcePath.length() - 1);
         int copyNum = 2;
         do
         {
            result = new FileEntry(baseName + " (" + Integer.toString(copyNum++) + ")");
         }
         while (result.exists());
      }
      else
         result = ensureFolderParent(source);
      return result;
   }

   /**
    * A null parent is accepted because ensureFolderExists ignores null.
    */
   public static FileEntry ensureFolderParent(FileEntry subFolder) throws ParseIoException
   {
      FileEntry parent = subFolder.getParentEntry();
      ensureFolderExists(parent);
      return subFolder;
   }

   public static FileEntry ensureFolderExists(FileEntry folder) throws ParseIoException
   {
      if (folder != null && !folder.exists())
      {
         if (!folder.makeDirectories())
            throw new ParseIoException("doEnsureFolderExists('" + folder.toString() + "')");
      }
      return folder;
   }

   /**
    * Renames within the same parent; an unchanged path returns source without touching the disk,
    * and a taken name gets a " (n)" variant.
    */
   public static FileEntry moveFolderTo(FileEntry source, String newName) throws ParseIoException
   {
      FileEntry dest = new FileEntry(source.getParentPath() + sanitizeFileName(newName));
      if (!source.equals(dest))
         dest = moveFolder(source, dest);
      return dest;
   }

   public static FileEntry moveFolder(FileEntry source, FileEntry dest) throws ParseIoException
   {
      dest = uniqueFolder(dest);
      if (!source.renameTo(dest))
         throw new ParseIoException("doMoveFolder('" + source.toString() + "','" + dest.toString() + "')");
      return dest;
   }

   public static void deleteEmptyFolder(FileEntry folder) throws ParseIoException
   {
      // A missing folder is ignored; a delete that fails throws.
      if (folder.exists() && !folder.delete())
         throw new ParseIoException("doDeleteEmptyFolder('" + folder.toString() + "')");
   }

   public static void checkWritable(FileEntry folder) throws ParseIoException
   {
      String errorResName = writeTest(folder, true);
      if (errorResName != null)
         throw new ParseIoException(errorResName);
   }

   /**
    * Returns null on success or an error name: E_CanWrite if the folder is not writable,
    * E_SizeError if the one-byte test file reads back empty, or E_ plus the exception's simple
    * class name, such as E_IOException. With testWriteSpeed false only canWrite is checked.
    */
   public static String writeTest(FileEntry folder, boolean testWriteSpeed)
   {
      String errorResName = null;
      boolean success = folder.canWrite();
      if (success && testWriteSpeed)
      {
         try
         {
            // The probe file is named after the current time in milliseconds and is deleted as
            // soon as its length has been read.
            File testFile = new File(folder.getNormalizedPath() + Long.toString(System.currentTimeMillis()) + ".test");
            ensureParentExists(testFile);
            writeFileBytes(testFile, new byte[1]);
            long size = testFile.length();
            testFile.delete();
            success = size > 0;
            if (success)
               debugValue(FileUtil2.class, "write test of '" + folder.getNormalizedPath() + "': success");
            else
            {
               debugValue(FileUtil2.class, "write test of '" + folder.getNormalizedPath() + "': failed");
               errorResName = "E_SizeError";
            }
         }
         catch (Throwable t)
         {
            debugValue(FileUtil2.class, "write test of '" + folder.getNormalizedPath() + "' failed: " + AppLog.describe(t));
            errorResName = "E_" + t.getClass().getSimpleName();
         }
      }
      else if (!success)
         errorResName = "E_CanWrite";
      return errorResName;
   }

}
