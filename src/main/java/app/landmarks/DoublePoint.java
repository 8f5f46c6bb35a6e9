/*
 * Mutable point in double precision whose setters return the instance for chaining, with rounding
 * and float getters for integer and graphics APIs.
 */
package app.landmarks;

public class DoublePoint
{
  public double x;
  public double y;
  
  public DoublePoint()
  { x = 0.0d;
    y = 0.0d;
  }
  
  public DoublePoint(double value)
  { set(value, value); }
  
  public DoublePoint(double x, double y)
  { set(x, y); }
  
  public DoublePoint(DoublePoint point)
  { copyFrom(point); }
  
  public DoublePoint set(double x, double y)
  { this.x = x;
    this.y = y;
    return this;
  }
  
  public DoublePoint copyFrom(DoublePoint source)
  { return set(source.x, source.y); }
  
  /**
   * Math.round rounds halves upward, so 2.5 gives 3 and -2.5 gives -2.
   */
  public int roundX()
  { return (int) Math.round(x); }
  
  public int roundY()
  { return (int) Math.round(y); }
  
  public float getX()
  { return (float) x; }
  
  public float getY()
  { return (float) y; }
  
  /**
   * Math.hypot gives the Euclidean distance, so points (0,0) and (3,4) are 5 apart.
   */
  public double distanceTo(DoublePoint point)
  { return Math.hypot(point.x - x, point.y - y); }
  
  @Override
  public String toString()
  { return "[x=" + x + " y=" + y + "]"; }
  
  @Override
  public boolean equals(Object object)
  { if (object instanceof DoublePoint)
    { return equalsPoint((DoublePoint) object); }
    
    return false;
  }
  
  /**
   * Compares with exact double equality, so 0.1 + 0.2 does not match 0.3; a null argument gives
   * false.
   */
  public boolean equalsPoint(DoublePoint point)
  { return point != null && x == point.x && y == point.y; }
}
