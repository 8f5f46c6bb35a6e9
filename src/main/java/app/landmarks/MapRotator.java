package app.landmarks;

/**
 * Rotates a set of 3d model coordinates for a pitched perspective view.
 */
public class MapRotator
{
  private PerspectiveMath perspective;

  private double degrees;
  private double centerX;
  private double centerY;
  private double radians;

  {
    perspective = new PerspectiveMath();
    degrees = 0;
    centerX = 0.0;
    centerY = 0.0;
    radians = 0.0;
  }

  /**
   * Radians are recomputed only when the azimuth changes; the perspective setup does its own
   * change check.
   */
  public void setParams (double pitch, double azimuth, double height, double ctrX, double ctrY)
  {
    perspective.setup (pitch, height, ctrX, ctrY);
    centerX = ctrX;
    centerY = ctrY;
    if (azimuth != degrees)
    {
      degrees = azimuth;
      radians = Math.toRadians (degrees);
    }
  }

  /**
   * Rotates the 3 coordinates in screen pixel space.
   */
  public float[] rotatePoints (double[] points, float[] result)
  {
    // Points are x, y, z triples; x and y are rotated in place in the caller's array and z is left
    // as is.
    for (int i = 0, k = points.length; i < k; i += 3)
    {
      // translate the position of the viewing point
      double x = (points[i + 0] - centerX);
      double y = (points[i + 1] - centerY);

      // perform a rotation around the Z axis
      double azimuth = -radians;
      double cos = Math.cos (azimuth);
      double sin = Math.sin (azimuth);
      points[i + 0] = x * cos - y * sin + centerX;
      points[i + 1] = y * cos + x * sin + centerY;
    }

    return perspective.transformAll (points, result);
  }
}
