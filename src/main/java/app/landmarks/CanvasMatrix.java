package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Builds the canvas matrix for the rotated and pitched map view and maps points
 * through it and its inverse.
 */
public class CanvasMatrix
{
  /**
   * Read once when the class loads; later registry changes have no effect.
   */
  public final static float fieldOfView = AppEnvironment.registry.getFloat ("map.canvas.field_of_fiew", 70f);

  private final PerspectiveMath perspective;

  /** Actual value of the canvas transform. */
  private final Matrix matrix;
  /** Actual value of the canvas inverse transform. */
  private final Matrix inverse;
  /** The coordinates to transform. */
  private final double[] coords;
  /** The source points of the transform. */
  private final float[] srcPoints;
  /** The coordinates on the transform. */
  private final float[] dstPoints;

  private int lastWidth = 0;
  private int lastHeight = 0;
  private float lastZoom = 0;
  private float lastRotation = 0;

  /**
   * Stores the current view orientation.
   */
  private float zoom;
  private float rotation;
  private float scale;

  private boolean ready;
  private boolean inverseReady;

  private final CanvasPitchController view;
  private final BackgroundPainter painter;

  {
    perspective = new PerspectiveMath();
    matrix = new Matrix();
    inverse = new Matrix();
    coords = new double[12];
    srcPoints = new float[8];
    dstPoints = new float[8];
    zoom = 0;
    rotation = 0;
    scale = 1;
    ready = false;
    inverseReady = false;
  }

  public CanvasMatrix (CanvasPitchController pitchView, BackgroundPainter effect)
  {
    view = pitchView;
    painter = effect;
  }

  /**
   * @return The latest rotation in degrees.
   */
  public float getRotation ()
  {
    return rotation;
  }

  /**
   * @return The latest zoom in degrees.
   */
  public float getZoom ()
  {
    return zoom;
  }

  /**
   * @return The scaling caused by the perspective transform.
   */
  public float getScale ()
  {
    return scale;
  }

  public void update (PerspectiveMapView map)
  {
    // Previous values are kept so the matrix is rebuilt only when something changed.
    lastRotation = rotation;
    lastZoom = zoom;
    rotation = view.getAzimuth();
    zoom = view.getPitch();

    // Without rotation or pitch no matrix is used, and apply leaves the canvas untouched.
    boolean needsRotation = rotation != 0;
    boolean needsPerspective = zoom > 0;
    int width, height;
    float cx, cy;

    // guards the matrix state
    synchronized (matrix)
    {
      if (needsRotation || needsPerspective)
      {
        IntRect bounds = map.getScreenBounds();
        width = bounds.getWidth();
        height = bounds.getHeight();
        cx = bounds.getCenterX();
        cy = bounds.getCenterY();

        if (needsPerspective)
        {
          // Only a pitch or size change reruns the perspective math; srcPoints and dstPoints keep
          // the last result otherwise.
          if (zoom != lastZoom || lastWidth != width || lastHeight != height)
          {
            // rebuild the matrix if the zoom value or the screen dimensions have changed
            setupTransform (zoom, width, height, cx, cy);
            if (!matrix.setPolyToPoly (srcPoints, 0, dstPoints, 0, 4))
            {
              AppLog.logSilentWarning (this, "doSetupTransformMatrix_UIT_MR", "Failed to setPolyToPoly: " + srcPoints);
            }
            // rotate around the center of the transform
            if (needsRotation)
            {
              // preRotate rotates the points before the perspective, so the map turns about the
              // screen center under the tilt.
              matrix.preRotate (-rotation, cx, cy);
            }
          }
          else if (rotation != lastRotation)
          {
            // if the zoom has not changed, simply rotate
            if (!matrix.setPolyToPoly (srcPoints, 0, dstPoints, 0, 4))
            {
              AppLog.logSilentWarning (this, "doSetupTransformMatrix_UIT_MR", "Failed to setPolyToPoly: " + srcPoints);
            }
            if (needsRotation)
            {
              matrix.preRotate (-rotation, cx, cy);
            }
          }
        }
        else
        {
          // Any change, including pitch returning to zero, resets the matrix to a pure rotation;
          // setRotate discards the earlier perspective.
          if (zoom != lastZoom || rotation != lastRotation || lastWidth != width || lastHeight != height)
          {
            // update the matrix rotation only
            matrix.setRotate (-rotation, cx, cy);
          }
          scale = 1;
        }
        ready = true;
        // Every active update marks the inverse stale; invertPoints rebuilds it on first use.
        inverseReady = false;
        // Sizes are recorded only while the transform is active, so a resize while flat forces a
        // rebuild on the next pitched update.
        lastWidth = width;
        lastHeight = height;
      }
      else
      {
        ready = false;
        inverseReady = false;
        scale = 1;
      }
    }
  }

  /**
   * Re-computes the display points or map transform.
   */
  private void setupTransform (float zoom, float width, float height, float cx, float cy)
  {
    // compute the projection parameters through the perspective algorithm
    double focal = PerspectiveMath.computeFocal (height / 2.0, fieldOfView);

    // transform the four screen corners
    coords[0] = 0; // top-left
    coords[1] = 0;
    coords[2] = 0;
    coords[3] = width; // top-right
    coords[4] = 0;
    coords[5] = 0;
    coords[6] = 0; // bottom-left
    coords[7] = height;
    coords[8] = 0;
    coords[9] = width; // bottom-right
    coords[10] = height;
    coords[11] = 0;
    perspective.setup (zoom, focal, cx, cy);
    perspective.transformAll (coords, dstPoints);

    // setup the transform parameters
    srcPoints[0] = 0; // top-left
    srcPoints[1] = 0;
    srcPoints[2] = width; // top-right
    srcPoints[3] = 0;
    srcPoints[4] = 0; // bottom-left
    srcPoints[5] = height;
    srcPoints[6] = width; // bottom-right
    srcPoints[7] = height;
    scale = (float)perspective.getScale();

    // The background gradient is recomputed only when the perspective is rebuilt.
    painter.update (zoom, width);
  }

  /**
   * Saves the canvas and applies the matrix to it, if the transform is active.
   * @return true if the canvas was saved and transformed.
   */
  public boolean apply (Canvas canvas)
  {
    boolean newValue;
    synchronized (matrix)
    {
      if (ready)
      {
        // Every true return leaves a saved canvas state that the caller has to restore.
        canvas.save();
        canvas.concat (matrix);
        newValue = true;
      }
      else
      {
        newValue = false;
      }
    }

    return newValue;
  }

  /**
   * Uses the perspective projection to compute a screen position from a given
   * pixel base position.
   */
  public float[] transformPoints (float[] xy)
  {
    // Uses the perspective alone, without the matrix rotation, and writes the result back into xy.
    return perspective.transformAll (new double[] {xy[0], xy[1], 0}, xy);
  }

  /**
   * Maps the specified canvas points to screen points in place, if the transform
   * is active.
   * @param points The array of source points.
   * @return The same array.
   */
  public float[] mapPoints (float[] points)
  {
    synchronized (matrix)
    {
      // Without an active transform the points pass through unchanged.
      if (ready)
      {
        matrix.mapPoints (points);
      }
    }

    return points;
  }

  /**
   * Maps the specified screen points back to canvas points in place, if the
   * transform is active.
   * @param points The array of source points.
   * @return The same array.
   */
  public float[] invertPoints (float[] points)
  {
    synchronized (matrix)
    {
      if (ready)
      {
        if (!inverseReady)
        {
          // A failed inversion leaves inverse as it was and is not retried until the next update.
          if (!matrix.invert (inverse))
          {
            AppLog.logSilentWarning (this, "fromScreenPixToCanvasPix", "Failed to invert matrix: " + matrix);
          }
          inverseReady = true;
        }
        inverse.mapPoints (points);
      }
    }

    return points;
  }
}
