/*
 * Carries the per-feature import context and turns feature metadata text into stored values.
 * Description text is scanned for img tags, and each picture found is recorded under the "picture"
 * key as a local file, a web reference, a path resolved by the remote source, or a file registered
 * with the KMZ copier. A lazily created map remembers what each picture URL was recorded as, so
 * repeated references are not imported again.
 */
package app.landmarks;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeatureContent {
  private final ImportOptions config;

  private final String featureId;
  private final PathResolverFactory remoteKmzSource;
  private final ZipFileCopier kmzFiles;
  private final PathResolver archive;
  private final ValueStore resourceStore;
  /**
   * Maps each picture URL to the path or name recorded for it; stays null until the first
   * cachePicture call.
   */
  private HashMap pictureUrls = null;

  public FeatureContent(KmlImporter importer, String featureId, PathResolver archive,
      PathResolverFactory remoteKmzSource, ZipFileCopier kmzFiles,
      ValueStore resourceStore) {
    this.config = importer.getOptions();
    this.featureId = featureId;
    this.archive = archive;
    this.remoteKmzSource = remoteKmzSource;
    this.kmzFiles = kmzFiles;
    this.resourceStore = resourceStore;
  }

  public String getFeatureId() {
    return featureId;
  }

  public ImportOptions getConfig() {
    return this.config;
  }

  public ValueStore getResourceStore() {
    return this.resourceStore;
  }

  public final PathResolver getArchive() {
    return archive;
  }

  public final ZipFileCopier getKmzFiles() {
    return kmzFiles;
  }

  /**
   * Tag names are compared in lower case. The description is stored under "desc" after its img
   * tags are removed and imported, and a styleurl becomes the scope's style id; any failure is
   * logged and the tag is skipped.
   */
  public void handleMetadataText(String tag, String content, StyleScope scope) {
    try {
      PrefStore store = scope.getMetadata();
      if (tag.equals("name")) {
        store.putString("name", StringUtils.cleanHtml(content));
      }
      else if (tag.equals("description")) {
        store.putString("desc", trimDescription(StringUtils.cleanHtml(content), store));
      }
      else if (tag.equals("styleurl")) {
        scope.setStyleId(content);
      }
    } catch (Throwable t) {
      AppLog.logSilentConcern(this, "onFeatureMetadataContentText", AppLog.describe(t));
    }
  }



  /**
   * Pictures are extracted first, then every trailing "<br />" is cut off and blank text becomes
   * null, so "Hi<br /><br />" ends as "Hi".
   */
  private String trimDescription(String text, PrefStore metadata) {
    text = extractPictures(text, metadata);

    if (text != null) {
      while (text.endsWith("<br />"))
        text = text.substring(0, text.length() - 6);

      text = StringUtils.trimToNull(text);
    }

    return text;
  }

  private String extractPictures(String text, PrefStore metadata) {
    try {
      if (text != null) {
        StringBuffer buff = new StringBuffer();
        Pattern p = Pattern.compile("<[iI][mM][gG]([^>]*)>");
        Matcher m = p.matcher(text);
        while (m.find()) {
          // group(0) is the entire tag that was matched
          String capture = m.group(1);

          // Only a double-quoted src is recognised: for the attribute text src="a/b.png" alt="x"
          // the value starts just past the 5-character src=" and runs to the next quote, giving
          // a/b.png, and the whole tag is then dropped from the text.
          int startAt = capture.indexOf("src=\"");
          if (startAt >= 0) {
            int endAt = capture.indexOf("\"", startAt + 5);
            if (endAt >= 0) {
              startAt += 5;
              String picttureUrl = capture.substring(startAt, endAt);
              importPicture(metadata, picttureUrl);
              m.appendReplacement(buff, "");
            }
            else {
              m.appendReplacement(buff, Matcher.quoteReplacement(capture));
            }
          }
          else {
            m.appendReplacement(buff, Matcher.quoteReplacement(capture));
          }
        }

        m.appendTail(buff);
        text = buff.toString();
      }
    } catch (Throwable t) {
      AppLog.logSilentConcern(this, "_extractPictures", AppLog.describe(t));
    }

    return text;
  }

  private void importPicture(PrefStore metadata, String url) {
    String fileName = FileUtil2.lastPathSegment(url);
    fileName = FileUtil2.stripExtension(fileName);
    // Names are compared without directory or extension, so both .../Clear.gif and pixel.png are
    // skipped.
    if (StringUtils.equalsIgnoreCaseNullSafe(fileName, "clear") || StringUtils.equalsIgnoreCaseNullSafe(fileName, "pixel")) {
      // ABORT: skip images that are only used to space
      // other images in tags
    }
    else {
      addPicture(metadata, url);
    }
  }

  public void addPicture(PrefStore metadata, String url) {
    try {
      // Backslashes become slashes first, so Windows-style paths are classified and cached like
      // any other.
      url = StringUtils.replaceText(url, "\\", "/");
      if (StringUtils.isFilePath(url)) {
        if (!isPictureCached(url, false)) {
          metadata.putUnique("picture", cachePicture(url, url));
        }
      }
      else if (StringUtils.isUrl(url)) {
        // For a web URL with placemarks included and a remote resolver present, the resolved path
        // is preferred and the URL itself is the fallback; the realUrl check lets a URL that so
        // far has only a web reference be resolved again.
        if (config.includePlacemarks && remoteKmzSource != null) {
          if (!isPictureCached(url, true)) {
            String originalUrl = resourceStore.lookup(url);

            String realPath = remoteKmzSource.resolvePath(featureId, url);
            originalUrl = resourceStore.lookup(originalUrl);
            if (realPath != null) {
              metadata.putUnique("picture", cachePicture(url, realPath));
            }
            else {
              // just create a web reference...
              metadata.putUnique("picture", cachePicture(url, url));
            }
          }
        }
        else {
          if (!isPictureCached(url, false)) {
            // just create a web reference...
            metadata.putUnique("picture", cachePicture(url, url));
          }
        }
      }
      else if (remoteKmzSource != null && kmzFiles != null) {
        if (!isPictureCached(url, true)) {
          FileEntry entry = remoteKmzSource.getCacheTarget();
          if (entry != null) {
            File file = FileUtil2.uniqueFile(new File(entry.getNormalizedPath() + FileUtil2.sanitizeFileName(featureId + "_" + url)));
            metadata.putUnique("picture", cachePicture(url, file.getName()));
            kmzFiles.addFile(url, file.getAbsolutePath());
          }
        }
      }
    } catch (Throwable t) {
      AppLog.logConcern(this, "addPicture", "Failed to import some KMZ images...");
    }
  }

  /**
   * With realUrl false any cached key counts; with realUrl true a URL counts as cached only when
   * what was stored for it is neither a file path nor a URL, such as a copied file name.
   */
  private boolean isPictureCached(String url, boolean realUrl) {
    boolean result = false;
    if (pictureUrls == null) {
      result = false;
    }
    else if (realUrl) {
      String path = (String) pictureUrls.get(url);
      if (path == null) {
        result = false;
      }
      else {
        result = !StringUtils.isFilePath(path) && !StringUtils.isUrl(path);
      }
    }
    else {
      result = pictureUrls.containsKey(url);
    }

    return result;
  }

  private String cachePicture(String key, String path) {
    if (pictureUrls == null) {
      pictureUrls = new HashMap();
    }

    pictureUrls.put(key, path);

    return path;
  }

}
