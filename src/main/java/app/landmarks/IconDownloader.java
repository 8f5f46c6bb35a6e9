/*
 * Turns remote icon URLs into local icon names during import. resolvePath first checks an
 * in-memory cache keyed by the lowercased URL. On a miss it downloads the bytes into a
 * per-prototype folder under icons/Imported and writes them under a unique file name. It then
 * caches and returns the lowercased file name without its extension. getCacheTarget supplies that
 * folder and resets the icon registry each time the folder is usable. Every failure is logged and
 * returned as null.
 */
package app.landmarks;

import java.io.File;
import java.util.HashMap;

/**
 * Downloads icons into the imported icons folder.
 */
public class IconDownloader implements PathResolver
{

  @Override
  public FileEntry getCacheTarget(String proto)
  {
    try
    {
      // The folder name is the sanitized proto, so each prototype gets its own subfolder of
      // icons/Imported.
      FileEntry destinationFolder = new FileEntry(AppEnvironment.paths.getSubPath("icons/Imported/" + FileUtil2.sanitizeFileName(proto),true));
      // IconRegistry.reset runs on every call that finds a writable folder, before the download
      // has written anything.
      if (destinationFolder.exists() && destinationFolder.canWrite())
      {
        IconRegistry.reset();
        return destinationFolder;
      }
      AppLog.logSilentConcern(this, "getIconsFolderOpt", "destination folder '" + destinationFolder + "' is not writable!");
    }
    catch(Throwable e)
    {
      AppLog.logSilentConcern(this, "getIconsFolderOpt","failed to save icon file: " + AppLog.describe(e));
    }
    return null;
  }
  
  /**
   * Downloads the icon at the URL once and returns its icon name.
   */
  @Override
  public String resolvePath(String proto, String url)
  {
    try
    {
      if (iconCache != null)
      {
        // Keys are lowercased URLs, so two URLs that differ only in letter case share one
        // download.
        String id = (String)iconCache.get(StringUtils.lowerCase(url));
        if (id != null)
            return id;
      }
      // If no file name can be taken from the URL, nothing is downloaded and the concern is logged
      // below.
      String filename = FileUtil2.lastPathSegment(url);
      if (filename != null)
      {
        FileEntry targetFolder = getCacheTarget(proto);
        if (targetFolder == null)
          return null;
        AppLog.debugValue(this, "downloading icon '" + url + "'...");
        RequestTask t = new RequestTask(url);
        t.addHeader("Accept","*/*");
        byte[] data = t.executeForData();
        if (data != null)
        {
          // Example: proto "kml" and a URL ending in "/Pin.png" give "kml_Pin.png". After
          // sanitizing, uniqueFile may rename it if the file exists. The cached result is then
          // "kml_pin".
          String name = proto + "_" + filename;
          java.io.File targetFile = FileUtil2.uniqueFile(new File(targetFolder.getNormalizedPath() + FileUtil2.sanitizeFileName(name)));
          FileUtil2.writeFileBytes(targetFile,data);
          // The returned icon name is lowercase and has no extension, unlike PictureDownloader,
          // which returns the full file name.
          String imported = StringUtils.lowerCase(FileUtil2.stripExtension(targetFile.getName()));
          if (iconCache == null)
            iconCache = new HashMap();
          // store using icon URL so we don't download again
          iconCache.put(StringUtils.lowerCase(url), imported);
          return imported;
        }
      }
      else
        AppLog.logSilentConcern(this, "downloadIconFromUrlOpt", "unable to extract icon name from '" + url + "'!");
    }
    catch(Throwable e)
    {
      AppLog.logSilentConcern(this, "downloadIconFromUrlOpt","failed to save icon file: " + AppLog.describe(e));
    }
    return null;
  }
  
  /**
   * Created lazily on the first successful download. KmlImporter2 makes a new downloader for each
   * run and each layer, so the cache only spans that one import.
   */
  public HashMap iconCache = null;
}
