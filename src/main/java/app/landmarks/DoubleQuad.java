/*
 * Holds four mutable corner points and derives their axis-aligned bounding box into a DoubleRect
 * that the caller supplies.
 */
package app.landmarks;

public class DoubleQuad
{
  public final DoublePoint cornerA;
  public final DoublePoint cornerB;
  public final DoublePoint cornerC;
  public final DoublePoint cornerD;

  public DoubleQuad()
  { cornerA = new DoublePoint();
    cornerB = new DoublePoint();
    cornerC = new DoublePoint();
    cornerD = new DoublePoint();
  }
  
  /**
   * Top takes the largest y and bottom the smallest, so corners (0,0), (2,0), (2,3) and (0,3) give
   * left 0, right 2, top 3 and bottom 0.
   */
  public DoubleRect computeBounds(DoubleRect result)
  { result.left = Math.min(Math.min(cornerB.x, cornerC.x), Math.min(cornerA.x, cornerD.x));
    result.right = Math.max(Math.max(cornerB.x, cornerC.x), Math.max(cornerA.x, cornerD.x));
    result.top = Math.max(Math.max(cornerB.y, cornerC.y), Math.max(cornerA.y, cornerD.y));
    result.bottom = Math.min(Math.min(cornerB.y, cornerC.y), Math.min(cornerA.y, cornerD.y));
    return result;
  }
}
