/*
 * Parses one style or stylemap element into a StyleSelector that the placemark handler attaches to
 * its placemark. It is created at the opening tag, receives the nested start, text and end events,
 * and onTagEnd returns true at the closing tag of that element, after which getResult holds the
 * style or style map. A style nested in a stylemap is built the same way and kept only when its
 * pair key is "normal". Icon hrefs become a remote path, a file copied out of the KMZ, or a mapped
 * icon name.
 */
package app.landmarks;

import java.io.File;

public class StyleHandler {
  private final FeatureContent feature;
  private final PathResolver archive;
  private final ImportOptions styleLookup;
  private final ValueStore resourceStore;
  private StyleSet currentStyle = null;
  /**
   * Which sub-style text applies to: 0 icon, 1 line, 2 polygon, -1 none; also used as the index
   * into StyleSet.getStyle.
   */
  private int sectionType = -1;
  private StyleReference styleMap = null;
  private String styleMapKey = null;
  private StyleSelector result = null;

  private StyleHandler(FeatureContent content, String tag, AttributeSet2 attrs) {
    this.feature = content;
    this.styleLookup = content.getConfig();
    this.resourceStore = content.getResourceStore();
    this.archive = content.getArchive();
    if (tag.equals("style")) {
      this.currentStyle = new StyleSet();
      // Ids are lower-cased here and in stylemap references, so matching ignores case.
      this.currentStyle.setId(StringUtils.lowerCase(attrs.getValue("id")));
      this.sectionType = -1;
    }
    else if (tag.equals("stylemap")) {
      this.styleMap = new StyleReference();
      this.styleMap.setId(StringUtils.lowerCase(attrs.getValue("id")));
      this.styleMapKey = null;
    }
  }

  public static boolean isStyleTag(String tag) {
    return (tag.equals("style") || tag.equals("stylemap"));
  }

  public static StyleHandler create(FeatureContent content, String tag, AttributeSet2 attrs) {
    return new StyleHandler(content, tag, attrs);
  }

  public StyleSelector getResult() {
    return this.result;
  }

  public void onStartTag(String tag, AttributeSet2 attrs) {
    if (currentStyle != null) {
      if (tag.equals("iconstyle")) {
        this.sectionType = 0;
      }
      else if (tag.equals("linestyle")) {
        this.sectionType = 1;
      }
      else if (tag.equals("polystyle")) {
        this.sectionType = 2;
      }
    }
    else if (tag.equals("style")) {
      if (this.styleMap != null) { // <style> is allowed within <stylemap>
        this.currentStyle = new StyleSet();
        this.currentStyle.setId(StringUtils.lowerCase(attrs.getValue("id")));
        this.sectionType = -1;
      }
    }
  }

  public void onTagText(String tag, String text) {
    if (currentStyle != null) {
      this.handleStyleText(tag, text, currentStyle);
    }
    else if (this.styleMap != null) {
      this.handleStyleMapText(tag, text, styleMap);
    }
  }

  public boolean onTagEnd(String tag) {
    boolean finished = false;
    if (currentStyle != null) {
      if (tag.equals("iconstyle") || tag.equals("linestyle") || tag.equals("polystyle")) {
        this.sectionType = -1;
      }
      else if (tag.equals("style")) {
        // Inside a stylemap the finished style is kept only if the current pair key is "normal",
        // and parsing continues to the closing stylemap.
        if (styleMap != null) {
          if (StringUtils.equalsNullSafe(this.styleMapKey, "normal")) {
            this.styleMap.setStyle(currentStyle);
          }
          currentStyle = null;
          this.sectionType = -1;
        }
        else {
          this.result = this.currentStyle;
          currentStyle = null;
          this.sectionType = -1;
          finished = true;
        }
      }
    }
    else if (this.styleMap != null) {
      if (tag.equals("stylemap")) {
        this.result = this.styleMap;
        this.styleMap = null;
        this.styleMapKey = null;
        finished = true;
      }
    }

    return finished;
  }

  private void handleStyleText(String tag, String text, StyleSet style) {
    // Text outside an iconstyle, linestyle or polystyle section is ignored; color applies to
    // whichever section is open.
    if (this.sectionType != -1) {
      if (tag.equals("color")) {
        style.getStyle(this.sectionType).setColor(normalizeColor(text));
      }
      else if (this.sectionType == 0) {
        if (tag.equals("href")) {

          // A URL is resolved remotely only when folders are included and an archive exists; any
          // other href is treated as a KMZ entry when a copier exists. If neither handler
          // succeeds, the icon falls back to the name IconUrlMapper gives the href.
          if (StringUtils.isUrl(text)) {
            if (this.styleLookup.includeFolders && this.archive != null) {
              if (handleRemoteIcon(this.archive, text, style)) {
                return;
              }
            }
          }
          else {
            ZipFileCopier kmzFiles = this.feature.getKmzFiles();
            if (kmzFiles != null) {
              if (handleIncludedIcon(this.archive, text, style, kmzFiles)) {
                return;
              }
            }
          }

          style.getIconStyle().setIcon(IconUrlMapper.getIconName(text));
        }
      }
      else if (this.sectionType == 2) {
        if (tag.equals("fill")) {
          style.getAreaStyle().setFilled(Boolean.parseBoolean(text));
        }
        else if (tag.equals("outline")) {
          style.getAreaStyle().setOutlined(Boolean.parseBoolean(text));
        }
      }
      else if (this.sectionType == 1) {
        if (tag.equals("width")) {
          style.getLineStyle().setWidth(NumberUtil.parseDouble(text));
        }
      }
    }
  }

  private void handleStyleMapText(String tag, String text, StyleReference stylemap) {
    if (tag.equals("key")) {
      // The key is kept until the next key element, and only a styleUrl that follows the key
      // "normal" is used.
      styleMapKey = StringUtils.lowerCase(text);
    }
    else if (tag.equals("styleurl") && StringUtils.equalsNullSafe(this.styleMapKey, "normal")) {
      // references executed from within a linked style array reference
      // the :normal referencing state...
      //
      if (text.startsWith("#") && text.length() > 1) {
        stylemap.setRef(StringUtils.lowerCase(text.substring(1)));
      }
    }
  }

  private String normalizeColor(String colorText) {
    String result = null;

    // Reads the first 8 characters as alpha, blue, green and red pairs and returns "#" plus alpha,
    // red, green, blue, so "ff0000ff" becomes "#ffff0000". Text shorter than 8 characters, or
    // shorter than 8 after a leading '#', gives null.
    if (colorText != null && colorText.length() >= 8) {
      if (colorText.charAt(0) == '#') {
        colorText = colorText.substring(1);
        if (colorText.length() < 8) {
          return null;
        }
      }

      String a = colorText.substring(0, 2);
      String b = colorText.substring(2, 4);
      String g = colorText.substring(4, 6);
      String r = colorText.substring(6, 8);

      result = "#" + a + r + g + b;
    }

    return result;
  }

  private boolean handleRemoteIcon(PathResolver archive, String url, StyleSet style) {
    boolean result = false;
    try {
      String id = this.feature.getFeatureId();

      String originalUrl = this.resourceStore.lookup(url);

      // The archive resolves the URL for this feature id; a null path returns false so the caller
      // falls back to a mapped icon name, and failures are logged and also return false.
      String realPath = archive.resolvePath(id, url);
      originalUrl = this.resourceStore.lookup(originalUrl);

      if (realPath != null) {
        style.getIconStyle().setIcon(realPath);
        result = true;
      }
    } catch (Throwable t) {
      AppLog.logSilentConcern(this, "_doHandleRemoteKmxIcon", AppLog.describe(t));
    }

    return result;
  }

  private boolean handleIncludedIcon(PathResolver archive, String url, StyleSet style, ZipFileCopier kmzFiles) {
    boolean result = false;
    try {
      String id = this.feature.getFeatureId();

      // Without a cache target nothing is registered and false is returned. Otherwise a unique
      // file is chosen under the target, named from the sanitized feature id and href, its
      // lower-cased name without extension becomes the icon, and the copier records the href, with
      // backslashes turned to slashes, as the source for that file.
      FileEntry entry = archive.getCacheTarget(id);
      if (entry != null) {
        File file = FileUtil2.uniqueFile(new File(entry.getNormalizedPath() + FileUtil2.sanitizeFileName(id + "_" + url)));
        String iconName = StringUtils.lowerCase(FileUtil2.stripExtension(file.getName()));
        url = StringUtils.replaceChars(url, '\\', '/');
        kmzFiles.addFile(url, file.getAbsolutePath());
        style.getIconStyle().setIcon(iconName);
        result = true;
      }
    } catch (Throwable t) {
      AppLog.logSilentConcern(this, "_doHandleIncludedKmzIcon", AppLog.describe(t));
    }

    return result;
  }
}
