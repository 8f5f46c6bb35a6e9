package app.landmarks;

/**
 * Encapsulates the perspective algorithm implementation math.
 */
public class PerspectiveMath
{
  private double tiltDegrees;
  private double viewHeight;
  private double centerX;
  private double centerY;
  private double eyeX;
  private double eyeY;
  private double eyeZ;
  private double tiltRad;
  private double rollRad;
  private double yawRad;
  private double offsetX;
  private double offsetY;
  private double focal;

  /**
   * Cached trigonometric values of the view angles.
   */
  private double cosTilt;
  private double cosRoll;
  private double cosYaw;
  private double sinTilt;
  private double sinRoll;
  private double sinYaw;

  private double scale;

  {
    tiltDegrees = 0.;
    viewHeight = 0.;
    centerX = 0.;
    centerY = 0.;
    eyeX = 0.;
    eyeY = 0.;
    eyeZ = 0.;
    tiltRad = 0.;
    rollRad = 0.;
    yawRad = 0.;
    offsetX = 0.;
    offsetY = 0.;
    focal = 0.;

    cosTilt = 0.;
    cosRoll = 0.;
    cosYaw = 0.;
    sinTilt = 0.;
    sinRoll = 0.0;
    sinYaw = 0.0;
    scale = 1.;
  }

  /**
   * Computes the closest distance between the viewer and the view plane. This
   * value increases with the view field aperture. The field of view height is
   * scaled to the screen height.
   */
  public static double computeFocal (double screenHeight, double fieldOfView)
  {
    // Half the screen height times one plus the cotangent of half the field of view. Example:
    // height 800, field of view 90 gives 400 * (1 + 1) = 800.
    double top = screenHeight / 2.0;
    double middle = 1 / Math.tan (Math.toRadians (fieldOfView / 2.0));
    return top * (middle + 1);
  }

  /**
   * @return The scaling caused by the perspective transforms.
   */
  public double getScale ()
  {
    return scale;
  }

  /**
   * Configures the view through the pitch angle, the view height and the screen
   * center. Nothing is recomputed if the parameters did not change.
   */
  public void setup (double pitch, double height, double ctrX, double ctrY)
  {
    // Exact compares: any change to the four inputs recomputes everything, and a repeated call
    // costs nothing.
    if ((tiltDegrees != pitch || viewHeight != height ||
         centerX != ctrX || centerY != ctrY) == true)
    {
      tiltDegrees = pitch;
      viewHeight = height;
      centerX = ctrX;
      centerY = ctrY;

      // move the view point
      double zoom = Math.toRadians (pitch);
      double sin = Math.sin (zoom);
      double height2 = height * sin;
      double shift = height2 * (1.0 - sin);
      double eyeY2 = ctrY + shift;
      double eyeZ2 = height2 - height;
      storeAngles (ctrX, eyeY2, eyeZ2, zoom, 0, 0);

      // move the screen center
      storeOffsets (ctrX, ctrY, height);

      // compute the perspective scaling
      scale = Math.hypot (shift, height - height2) / height;
    }
  }

  /**
   * Stores the view point and caches the sine and cosine of its angles.
   */
  private void storeAngles (double eyeX, double eyeY, double eyeZ,
                            double tiltRad, double rollRad, double yawRad)
  {
    this.eyeX = eyeX;
    this.eyeY = eyeY;
    this.eyeZ = eyeZ;
    this.tiltRad = tiltRad;
    this.rollRad = rollRad;
    this.yawRad = yawRad;

    // setup always passes zero roll and yaw, so their cosines are 1 and sines 0.
    this.cosTilt = Math.cos (this.tiltRad);
    this.cosRoll = Math.cos (this.rollRad);
    this.cosYaw = Math.cos (this.yawRad);
    this.sinTilt = Math.sin (this.tiltRad);
    this.sinRoll = Math.sin (this.rollRad);
    this.sinYaw = Math.sin (this.yawRad);
  }

  private void storeOffsets (double offsetX, double offsetY, double focal)
  {
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.focal = focal;
  }

  /**
   * Transforms all the points.
   */
  public float[] transformAll (double[] sources, float[] targets)
  {
    int limit = sources.length;
    // Reads x, y, z triples and writes x, y pairs; sources must be a multiple of three and targets
    // must hold two floats per triple.
    for (int src = 0, tgt = 0; src < limit; src += 3, tgt += 2)
    {
      transformPoint (sources, src, targets, tgt);
    }

    return targets;
  }

  /**
   * Performs the 3d to 2d pixel transform of one point.
   */
  private void transformPoint (double[] sources, int srcIndex, float[] targets, int tgtIndex)
  {
    double x = sources[srcIndex + 0];
    double y = sources[srcIndex + 1];
    double z = sources[srcIndex + 2];
    // translate the point to the viewing point
    x -= eyeX;
    y -= eyeY;
    z -= eyeZ;

    // rotate around the yaw axis
    double x1 = cosYaw * x + sinYaw * y;
    double y1 = cosYaw * y - sinYaw * x;

    // rotate around the roll axis
    double x2 = cosRoll * x1 - sinRoll * z;
    double z1 = cosRoll * z + sinRoll * x1;

    // rotate around the tilt axis
    double y2 = sinTilt * z1 + cosTilt * y1;
    double z2 = cosTilt * z1 - sinTilt * y1;

    // Perspective divide: z2 of zero gives infinite coordinates, and a negative z2 flips the signs
    // of x and y.
    x = focal / z2 * x2;
    y = focal / z2 * y2;

    //Move the origin back to the top-left corner of the plane
    x += offsetX;
    y += offsetY;

    targets[tgtIndex + 0] = (float)x;
    targets[tgtIndex + 1] = (float)y;
  }
}
