package app.landmarks;

/**
 * Parses numbers from file text. Surrounding blanks are ignored; text that is no number throws
 * NumberFormatException.
 */
public class NumberUtil {

  public static double parseDouble(String text) {
    return Double.parseDouble(text.trim());
  }

  public static float parseFloat(String text) {
    return Float.parseFloat(text.trim());
  }

  public static long parseLong(String text) {
    return Long.parseLong(text.trim());
  }
}
