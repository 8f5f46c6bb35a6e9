/*
 * Mutable float point with chaining setters, value equality matching its hash, and a distance
 * measure.
 */
package app.landmarks;

/**
 * A mutable point with float coordinates.
 */
public class FloatPoint
{
  public float x;
  public float y;
  
  public FloatPoint()
  { x = 0.0f;
    y = 0.0f;
  }
  
  public FloatPoint(float x, float y)
  { set(x, y); }
  
  public FloatPoint set(float x, float y)
  { this.x = x;
    this.y = y;
    return this;
  }
  
  public FloatPoint copyFrom(FloatPoint source)
  { return set(source.x, source.y); }
  
  @Override
  public String toString()
  { return "[x=" + x + " y=" + y + "]"; }
  
  @Override
  public boolean equals(Object object)
  { if (object instanceof FloatPoint)
    { return equalsPoint((FloatPoint) object); }
    
    return false;
  }
  
  @Override
  public int hashCode()
  { return 31 * Float.floatToIntBits(x + 0.0f) + Float.floatToIntBits(y + 0.0f); }
  
  public boolean equalsPoint(FloatPoint point)
  { return point != null && x == point.x && y == point.y; }

  /**
   * The differences are taken in float and only then widened to double for hypot, so float
   * rounding carries into the result.
   */
  public double distanceTo(FloatPoint point)
  { return Math.hypot(point.x - x, point.y - y); }
}
