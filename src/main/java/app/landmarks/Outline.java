/*
 * Represents a geographic polygon as an ordered list of GeoPoint values. The list is built by
 * appending points, by parsing whitespace-separated text, or by mapping integer grid bounds
 * through a coordinate transformation. Both parse and fromBounds end with close, which appends the
 * first point again when the ring is open. toOutlineString writes longitude,latitude pairs
 * separated by single spaces, and GeoUtils computes containment and the centroid.
 */
package app.landmarks;

import java.util.ArrayList;

/**
 * A geographic outline made of GeoPoint points.
 */
public class Outline implements Sized
{
  final private ArrayList<GeoPoint> points;
  
  public Outline()
  { super();
    
    points = new ArrayList<>();
  }
  
  /**
   * Builds a new GeoPoint from each source point; a null source gives an empty outline.
   */
  public Outline(Outline outline)
  { points = new ArrayList<>();
    if (outline != null)
    { for (GeoPoint point : outline.points)
      { points.add(new GeoPoint(point)); }
    }
  }
  
  @Override
  public String toString()
  { return toOutlineString(); }
  
  /** Closes the polygon if not already closed.
    */
  public void close()
  { 
    // At least three points are needed, since a single point or a segment cannot form a ring; the
    // closing entry is the first GeoPoint object itself, not a new one.
    if (points.size() > 2)
    { GeoPoint firstPoint = points.get(0);
      GeoPoint lastPoint = points.get(points.size() - 1);
  
      // Coordinates are compared exactly, so a last point that differs only by rounding still
      // causes a closing point to be added.
      if (firstPoint.getLongitude() != lastPoint.getLongitude() || firstPoint.getLatitude() != lastPoint.getLatitude())
      { points.add(firstPoint); }
    }
  }
  
  public Iterable<GeoPoint> getPoints()
  { return points; }
  
  @Override
  public int size()
  { return points.size();}
  
  public void addPoint(GeoPoint point)
  { points.add(point); }
  
  @Override
  public GeoPoint pointAt(int index)
  { return points.get(index); }
  
  /**
   * @return the first point, or null if there is none
   */
  @Override
  public GeoPoint getBounds()
  { if (points.size() > 0)
    { return points.get(0); }
    
    return null;
  }

  public GeoPoint getCentroid()
  { return GeoUtils.centroid(this); }

  public boolean contains(Coordinate point)
  { return GeoUtils.containsPoint(this, point); }
  
  /**
   * Starts from the first point as a zero-size box and widens it, giving null for an empty
   * outline; points (1,5), (3,2) and (2,7) give left 1, right 3, bottom 2 and top 7.
   */
  public PointRect getBoundingBox()
  { PointRect result = null;
    for (GeoPoint point : points)
    { if (result == null)
      { result = new PointRect(point.getLongitude(), point.getLatitude(), point.getLongitude(), point.getLatitude()); }

      else
      { if (point.getLongitude() < result.left) // min
        { result.left = point.getLongitude(); }

        else if (point.getLongitude() > result.right) // max
        { result.right = point.getLongitude(); }

        if (point.getLatitude() < result.bottom) // min
        { result.bottom = point.getLatitude(); }
        
        else if (point.getLatitude() > result.top) // max
        { result.top = point.getLatitude(); }
      }
    }
    
    return result;
  }
  
  public String toOutlineString()
  { if (points.size() > 0)
    { StringBuilder sb = new StringBuilder();
      for (GeoPoint point : points)
      { sb.append(" ").append(point.getLongitude()).append(",").append(point.getLatitude()); }
    
      // substring(1) drops the space added before the first pair.
      return sb.toString().substring(1);
    }
    
    return "";
  }
  
  public static Outline parse(String source)
  { Outline outline = new Outline();
    
    // When StringUtils.isEmpty reports the source empty, parsing is skipped and the result is an
    // empty outline.
    if ( ! StringUtils.isEmpty(source))
    { try
      { String polygonString = StringUtils.replaceAllRepeatedly
        ( 
          StringUtils.replaceText
          ( 
            StringUtils.replaceText 
            ( 
              StringUtils.replaceText(source, "\t", " "), 
              "\r", " "
            ), 
            "\n", " "
          ), 
          "  ", " "
        );
      
        // A leading space still yields an empty first token, which the isEmpty check skips.
        String[] points = polygonString.split(" ");
        for (String pointString : points)
        { if ( ! StringUtils.isEmpty(pointString))
          { GeoPoint point = GeoPoint.parse(pointString); 
            outline.addPoint(point);
          }
        }
      }
      
      catch (Throwable exception)
      { AppLog.logSilentWarning(Outline.class, "doParse", "failed to parse outline '" + source + "': " + AppLog.describe(exception)); }
    }

    // After a parse failure the points read before the error are kept, and the outline is closed
    // anyway.
    outline.close();
    return outline;
  }  
  
  public static Outline fromBounds(CoordinateOperation transformation, IntBounds bounds)
  { Outline outline = new Outline();
    // Uses maxX + 1 and maxY + 1, so with minX 0 and maxX 9 the outline spans grid x from 0 to 10,
    // the outer edge of the inclusive range.
    outline.addPoint((GeoPoint) transformation.createVector(bounds.minX, bounds.minY, new GeoPoint()));
    outline.addPoint((GeoPoint) transformation.createVector(bounds.maxX + 1, bounds.minY, new GeoPoint()));
    outline.addPoint((GeoPoint) transformation.createVector(bounds.maxX + 1, bounds.maxY + 1, new GeoPoint()));
    outline.addPoint((GeoPoint) transformation.createVector(bounds.minX, bounds.maxY + 1, new GeoPoint()));
    
    // close appends the first corner again, giving five points whenever the first and last corners
    // differ.
    outline.close();
    return outline;
  }
}
