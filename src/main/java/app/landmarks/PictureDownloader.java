/*
 * Turns remote picture URLs into local file names during import. resolvePath checks an in-memory
 * cache keyed by the lowercased URL. On a miss it downloads into the shared pictures folder and
 * writes under a unique sanitized name. It then caches and returns that file name with its
 * extension. Unlike the icon downloader, it uses no per-prototype folder and resets no registry.
 * Every failure is logged and returned as null.
 */
package app.landmarks;

import java.io.File;
import java.util.HashMap;

/**
 * Downloads pictures into the pictures folder.
 */
public class PictureDownloader implements PathResolverFactory
{
  @Override
  public FileEntry getCacheTarget()
  {
    try
    {
      // Every prototype shares the one pictures folder; the proto only shows up as a file name
      // prefix.
      FileEntry destinationFolder = new FileEntry(AppEnvironment.paths.getPicturesPath(true));
      if (destinationFolder.exists() && destinationFolder.canWrite())
         return destinationFolder;
      AppLog.logSilentConcern(this, "getPicturesFolderOpt", "destination folder '" + destinationFolder + "' is not writable!");
    }
    catch(Throwable e)
    {
      AppLog.logSilentConcern(this, "getPicturesFolderOpt","failed to save picture file: " + AppLog.describe(e));
    }
    return null;
  }
  
  /**
   * Downloads the picture at the URL once and returns its file name.
   */
  @Override
  public String resolvePath(String proto, String url)
  {
    try
    {
      if (pictureCache != null)
      {
        // Lowercased URL keys mean URLs that differ only in case share one download.
        String id = (String)pictureCache.get(StringUtils.lowerCase(url));
        if (id != null)
            return id;
      }
      String filename = FileUtil2.lastPathSegment(url);
      if (filename != null)
      {
        FileEntry targetFolder = getCacheTarget();
        if (targetFolder == null)
          return null;
        AppLog.debugValue(this, "downloading picture '" + url + "'...");
        RequestTask t = new RequestTask(url);
        t.addHeader("Accept","*/*");
        byte[] data = t.executeForData();
        if (data != null)
        {
          // Example: proto "kml" and a URL ending in "/Photo.JPG" give "kml_Photo.JPG". After
          // sanitizing, uniqueFile may rename it if that file already exists.
          String name = proto + "_" + filename;
          java.io.File targetFile = FileUtil2.uniqueFile(new File(targetFolder.getNormalizedPath() + FileUtil2.sanitizeFileName(name)));
          FileUtil2.writeFileBytes(targetFile,data);
          // The name keeps its extension and case, unlike IconDownloader, which returns a
          // lowercase name without extension.
          String imported = targetFile.getName();
          if (pictureCache == null)
            pictureCache = new HashMap();
          // store using picture URL so we don't download again
          pictureCache.put(StringUtils.lowerCase(url), imported);
          return imported;
        }
      }
      else
        AppLog.logSilentConcern(this, "downloadPictureFromUrlOpt", "unable to extract picture name from '" + url + "'!");
    }
    catch(Throwable e)
    {
      AppLog.logSilentConcern(this, "downloadPictureFromUrlOpt","failed to save picture file: " + AppLog.describe(e));
    }
    return null;
  }
  
  /**
   * Created lazily on the first successful download and kept for this downloader's lifetime, which
   * is one import run or one layer.
   */
  public HashMap pictureCache = null;
}
