package app.landmarks;

/**
 * Pixel coordinates to whole pixels.
 */
public class MathUtil2 {

  /** Rounds down: the callers take the index of the tile that holds a point. */
  public static int round(double value) {
    return (int) Math.floor(value);
  }

  public static int floorToInt(double value) {
    return (int) Math.floor(value);
  }

  public static int toInt(double value) {
    return (int) value;
  }
}
