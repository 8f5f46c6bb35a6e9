/*
 * Holds four mutable corner points that may form a rotated rectangle; after setFromRect, B is
 * top-left, A top-right, D bottom-right and C bottom-left. From these corners it derives a center,
 * an Android Path outline, an axis-alignment test, and the enclosing bounds as a PreciseRect or a
 * RectF. Unlike DoubleQuad, these bounds put top at the smallest y.
 */
package app.landmarks;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Encapsulates four {@link DoublePoint corner points}, allowing for a rectangle with any rotation.
 */
public class RotatedRect
{
  public final DoublePoint cornerA;
  public final DoublePoint cornerB;
  public final DoublePoint cornerC;
  public final DoublePoint cornerD;

  public RotatedRect()
  { cornerA = new DoublePoint();
    cornerB = new DoublePoint();
    cornerC = new DoublePoint();
    cornerD = new DoublePoint();
  }

  public RotatedRect setFromRect(PreciseRect rect)
  { // B top-left, A top-right, D bottom-right, C bottom-left
    cornerB.set(rect.left, rect.top);
    cornerA.set(rect.right, rect.top);
    cornerD.set(rect.right, rect.bottom);
    cornerC.set(rect.left, rect.bottom);
    return this;
  }
  
  /**
   * Averages the opposite corners B and D, which gives the center of any parallelogram; B(0,0) and
   * D(4,2) give 2.
   */
  public double centerX()
  { return (cornerB.x + cornerD.x) * 0.5d; }
  
  /**
   * Uses the other diagonal, C and A; C(0,2) and A(4,0) give 1.
   */
  public double centerY()
  { return (cornerC.y + cornerA.y) * 0.5d; }
  
  public Path toPath()
  { return fillPath(new Path()); }

  public Path fillPath(Path path)
  { path.rewind();
    // Traces A, B, C, D and back to A, following the perimeter without crossing.
    path.moveTo(cornerA.getX(), cornerA.getY());
    path.lineTo(cornerB.getX(), cornerB.getY());
    path.lineTo(cornerC.getX(), cornerC.getY());
    path.lineTo(cornerD.getX(), cornerD.getY());
    path.lineTo(cornerA.getX(), cornerA.getY());
    return path;
  }

  /** Checks whether the edges are parallel to the axes within the given tolerance.
    */
  public boolean isAxisAligned(double tolerance)
  { return !(Math.abs(cornerB.x - cornerC.x) > tolerance) &&
           !(Math.abs(cornerA.x - cornerD.x) > tolerance) &&
           !(Math.abs(cornerB.y - cornerA.y) > tolerance) &&
           !(Math.abs(cornerC.y - cornerD.y) > tolerance);
  }
  
  public RectF toRectF()
  { return fillRectF(new RectF()); }
  
  public RectF fillRectF(RectF result)
  { PreciseRect bounds = getBounds();
    result.set(bounds.getLeftFloat(), bounds.getTopFloat(), bounds.getRightFloat(), bounds.getBottomFloat());
    return result;
  }
 
  public PreciseRect getBounds()
  { return fillBounds(new PreciseRect()); }
  
  public PreciseRect fillBounds(PreciseRect result)
  { result.left = Math.min(Math.min(cornerB.x, cornerC.x), Math.min(cornerA.x, cornerD.x));
    result.right = Math.max(Math.max(cornerB.x, cornerC.x), Math.max(cornerA.x, cornerD.x));
    result.top = Math.min(Math.min(cornerB.y, cornerC.y), Math.min(cornerA.y, cornerD.y));
    result.bottom = Math.max(Math.max(cornerB.y, cornerC.y), Math.max(cornerA.y, cornerD.y));
    return result;
  }
}
