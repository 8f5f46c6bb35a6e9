package app.landmarks;

/**
 * Text to be stored as a setting: trimmed, line breaks unified, empty text as null.
 */
public class StringUtil {

  public static CharSequence sanitize(CharSequence text) {
    return text == null ? null : StringUtils.cleanString(text.toString());
  }
}
