package app.landmarks;

/**
 * The one-letter style tags: "C" as point style draws the name alone, "S" as area style draws
 * the outline only.
 */
public class TagUtil {

  public static boolean isGeometryTag(String style) {
    return "C".equalsIgnoreCase(style);
  }

  public static boolean isSpecialTag(String style) {
    return "S".equalsIgnoreCase(style);
  }
}
