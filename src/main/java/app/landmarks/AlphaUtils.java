package app.landmarks;

/**
 * Opacity from 0 to 1 as a colour alpha from 0 to 255.
 */
public class AlphaUtils {

  public static int toAlpha(float opacity) {
    return Math.round(Math.max(0f, Math.min(1f, opacity)) * 255f);
  }
}
