/*
 * Mutable integer point with chaining setters and value-based equality and hashing.
 */
package app.landmarks;

public class IntPoint
{
  public int x;
  public int y;
  
  public IntPoint()
  { x = 0;
    y = 0;
  }
  
  public IntPoint(int x, int y)
  { set(x, y); }
  
  public IntPoint set(int x, int y)
  { this.x = x;
    this.y = y;
    return this; // to allow method chaining p = new Point().set(x, y)
  }
  
  public IntPoint copyFrom(IntPoint source)
  { return set(source.x, source.y); }
  
  @Override
  public String toString()
  { return "[x=" + x + " y=" + y + "]"; }
  
  @Override
  public boolean equals(Object object)
  { if (object instanceof IntPoint)
    { return equalsPoint((IntPoint) object); }
    
    return false;
  }
  
  public boolean equalsPoint(IntPoint point)
  { return point != null && x == point.x && y == point.y; }

  @Override
  public int hashCode()
  { return x * 32713 + y; }
}
