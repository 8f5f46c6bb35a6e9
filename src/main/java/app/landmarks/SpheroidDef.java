/*
 * Describes a datum as a spheroid reference plus optional TOWGS84 values; the reference is either
 * an Ellipsoid or a name for Ellipsoids lookup. Spheroid setters reuse one CrsParam, so the latest
 * call wins. A null towgs84 array makes buildCsTransform look the datum up by name and description
 * instead.
 */
package app.landmarks;

public class SpheroidDef extends NamedDefinition
{
  private CrsParam spheroid = null;
  private double[] towgs84 = null;

  public SpheroidDef(String code, String name)
  {
    super(code, name);
  }

  public SpheroidDef setSpheroid(Ellipsoid spheoid)
  {
    if (this.spheroid == null)
      this.spheroid = new CrsParam(spheoid);
    else
      this.spheroid.setObject(spheoid);
    return this;
  }

  public SpheroidDef setSpheroidName(String name)
  {
    if (this.spheroid == null)
      this.spheroid = new CrsParam(name);
    else
      this.spheroid.setName(name);
    return this;
  }

  public CrsParam getSpheroid()
  {
    return spheroid;
  }

  /**
   * Returns the stored array itself, so changes by the caller affect this definition.
   */
  public double[] getTowgs84()
  {
    return towgs84;
  }

  public SpheroidDef setTowgs84(double[] towgs84)
  {
    this.towgs84 = towgs84;
    return this;
  }
}
