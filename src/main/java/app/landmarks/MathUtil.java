package app.landmarks;

/**
 * Number helpers: rounding, angle normalisation, bilinear interpolation and the formula
 * functions.
 */
public class MathUtil {

  public static long floor(double value) {
    return (long) Math.floor(value);
  }

  /** Rounds down: the callers take the index of the tile that holds a point. */
  public static int floorToInt(double value) {
    return (int) Math.floor(value);
  }

  public static long round(double value) {
    return Math.round(value);
  }

  public static int toInt(double value) {
    return (int) value;
  }

  public static int compare(long a, long b) {
    return Long.compare(a, b);
  }

  public static boolean nearlyEquals(double a, double b, double epsilon) {
    return Math.abs(a - b) <= epsilon;
  }

  /** An azimuth in [0, 360). */
  public static float normalize(float degrees) {
    float result = degrees % 360f;
    return result < 0 ? result + 360f : result;
  }

  /** A bearing in [0, 360). */
  public static double normalizeDegrees(double degrees) {
    double result = degrees % 360.0;
    return result < 0 ? result + 360.0 : result;
  }

  /** A longitude in radians in (-PI, PI]. */
  public static double normalizeRadians(double radians) {
    double result = radians % (2 * Math.PI);
    if (result > Math.PI)
      result -= 2 * Math.PI;
    else if (result <= -Math.PI)
      result += 2 * Math.PI;
    return result;
  }

  /** An angle difference in (-180, 180]. */
  public static double normalizeAngle(double degrees) {
    double result = degrees % 360.0;
    if (result > 180.0)
      result -= 360.0;
    else if (result <= -180.0)
      result += 360.0;
    return result;
  }

  public static double normalizeAngleDelta(double degrees) {
    return normalizeAngle(degrees);
  }

  /**
   * values holds the corners (x0,y0), (x1,y0), (x0,y1), (x1,y1); fx and fy are the fractions of
   * the cell from (x0,y0).
   */
  public static double interpolateBilinear(double fx, double fy, double[] values) {
    double bottom = values[0] + (values[1] - values[0]) * fx;
    double top = values[2] + (values[3] - values[2]) * fx;
    return bottom + (top - bottom) * fy;
  }

  /** Interpolates at grid position (x, y) in the cell whose columns and rows cellX and cellY give. */
  public static double bilinear(double x, double y, int[] cellX, int[] cellY, double[] corners) {
    return interpolateBilinear(x - cellX[0], y - cellY[0], corners);
  }

  /** The whole number nearest to a logarithm, used as a window size. */
  public static double logScale(double logValue) {
    return Math.round(logValue);
  }

  public static double factorial(int n) {
    double result = 1;
    for (int i = 2; i <= n; i++)
      result *= i;
    return result;
  }

  public static double ln(double value) {
    return Math.log(value);
  }

  public static double log(double value) {
    return Math.log10(value);
  }
}
