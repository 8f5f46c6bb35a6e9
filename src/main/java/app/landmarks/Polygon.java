/*
 * Stores a polygon as a mutable list of double points. It supports closing, even-odd point
 * containment, conversion to an Android Path, scaling, and a heuristic that picks four corner
 * indices. fromRect builds a closed five-point polygon from a rectangle.
 */
package app.landmarks;

import android.graphics.Path;

import java.util.ArrayList;

public class Polygon extends ArrayList<DoublePoint>
{
  public Polygon()
  { super();
  }
  
  /**
   * Creates a new DoublePoint for each source point, so scaling the copy leaves the source
   * unchanged.
   */
  public Polygon(Polygon polygon)
  { super();

    for (DoublePoint point : polygon)
    { add(new DoublePoint(point)); }
  }

  public void close()
  { 
    if (size() > 2)
    { DoublePoint first = get(0);
      DoublePoint last = get(size() - 1);
  
      if (first.x != last.x || first.y != last.y)
      { add(first); }
    }
  }
  
  public boolean contains(double x, double y)
  { int size = size();
    if (size > 2)
    {
      boolean contains = false;
      int j = size - 1;
      // Ray casting, where each edge from j to i, starting with last to first, that crosses the
      // line at y to the right of x flips the result; for square (0,0), (2,0), (2,2), (0,2) and
      // point (1,1), only the edge at x=2 flips, giving true.
      for (int i = 0; i < size; j = i++) 
      { DoublePoint iPoint = get(i);
        DoublePoint jPoint = get(j);
        
        // The straddle test ensures the two y values differ, so the division never has a zero
        // denominator.
        if ((iPoint.y > y) != (jPoint.y > y) && (x < ((jPoint.x - iPoint.x) * (y - iPoint.y) / (jPoint.y - iPoint.y) + iPoint.x))) 
        { contains = !contains; }
      }
      
      return contains;
    }
    
    // Fewer than three points enclose nothing.
    return false;
  }
  
  public Path toPath()
  { return fillPath(new Path()); }
  
  public Path fillPath(Path path)
  { path.rewind();
    if (size() > 0)
    { DoublePoint startPoint = get(0);
      path.moveTo(startPoint.getX(), startPoint.getY());
      for (DoublePoint point : this)
      { path.lineTo(point.getX(), point.getY()); }

      path.lineTo(startPoint.getX(), startPoint.getY());
    }
    
    return path;
  }
  
  /**
   * @return four corner indices, estimated from products of the coordinates
   */
  public int[] findExtremeIndices()
  { double maxX = 0.0d;
    double maxY = 0.0d;
    
    for (DoublePoint point : this)
    { if (point.x > maxX)
      { maxX = point.x; }

      if (point.y > maxY)
      { maxY = point.y; }
    }
    
    // smallest and largest product x * y
    int[] index = new int[4];
    // The smallest x*y goes to slot 0 and the largest to slot 2; for rectangle (0,0), (4,0),
    // (4,3), (0,3) the products 0, 0, 12, 0 give slots 0 and 2.
    double topIndex = Double.MAX_VALUE;
    double bottomIndex = 0.0d;
    for (int i = 0; i < size(); i++)
    { DoublePoint point = get(i);
      double index2 = point.x * point.y;
      if (index2 < topIndex)
      { index[0] = i; 
        topIndex = index2; 
      }
      
      if (index2 > bottomIndex)
      { index[2] = i; 
        bottomIndex = index2; 
      }
    }
    
    // largest products with one coordinate mirrored
    double rightIndex = 0.0d;
    double leftIndex = 0.0d;
    for (int i = 0; i < size(); i++)
    { DoublePoint point = get(i);
      double rightIndex2 = point.x * (maxY - point.y);
      double leftIndex2 = (maxX - point.x) * point.y;
      // Skipping the indices already chosen keeps one point from filling two slots; a slot that
      // never matches keeps its default 0.
      if (rightIndex2 > rightIndex && i != index[0] && i != index[2])
      { index[1] = i; 
        rightIndex = rightIndex2; 
      }
      
      if (leftIndex2 > leftIndex && i != index[0] && i != index[2])
      { index[3] = i; 
        leftIndex = leftIndex2; 
      }
    }
    
    return index;
  }
  
  public void scale(double factor)
  { for (DoublePoint point : this)
    { point.set(point.x * factor, point.y * factor); }
  }
  
  public static Polygon fromRect(PreciseRect rect)
  { Polygon polygon = new Polygon();
    polygon.add(new DoublePoint(rect.left, rect.top));
    polygon.add(new DoublePoint(rect.right, rect.top));
    polygon.add(new DoublePoint(rect.right, rect.bottom));
    polygon.add(new DoublePoint(rect.left, rect.bottom));
    polygon.close();
    return polygon;
  }
}
