/*
 * Declares the contract a coordinate system or transform offers: mapping coordinates to plane
 * points and back, building bounds and vectors, querying local scale, offset and distance, writing
 * itself to a data stream, and exposing descriptive metadata. CrsBuilderBase wraps one instance in
 * another (unit scaling, meridian offset, Helmert shift), so callers see a single chained
 * operation.
 */
package app.landmarks;

import java.io.DataOutputStream;
import java.io.IOException;

public interface CoordinateOperation
{
  public String getName();

  public DoublePoint transformPoint(double x, double y, DoublePoint out);

  public DoublePoint transformInto(Coordinate coord, DoublePoint out);

  public GeoPoint createBounds(Coordinate ref, double totalWidth, double totalHeight);

  public Coordinate createVector(double x, double y, Coordinate ref);

  public Coordinate inverseTransform(DoublePoint point, Coordinate out);

  public void writeTo(DataOutputStream ds) throws IOException;

  public double getOffset(Coordinate at);

  public double getScale(Coordinate at);

  public double getDistance(Coordinate ref, Coordinate p2);

  public Ellipsoid getEllipsoid();

  public String getCode();

  public String getAuthority();

  public String getRemarks();

  public String getTitle();

  public String getDescription();

  public String getScope();

  public boolean isProjected();

  public boolean isInverse();

  public BaseLocationFormatter getParameters();

  public String getIdentifier();
}
