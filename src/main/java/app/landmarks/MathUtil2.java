package app.landmarks;

/**
 * Pixel coordinates to whole pixels.
 */
public class MathUtil2 {

  public static int round(double value) {
    return (int) Math.round(value);
  }

  public static int floorToInt(double value) {
    return (int) Math.floor(value);
  }

  public static int toInt(double value) {
    return (int) value;
  }
}
