/*
 * Describes a projected CRS. It holds references to its geographic CRS, its projection and its
 * linear unit, each a CrsParam holding an object or a name, plus a parameter store and an axis
 * unit code that defaults to 4400. Chainable setters reuse an existing CrsParam, so a later call
 * replaces the earlier form. With createWithParams the store is the caller's own object, and
 * ProjectedCrsParser reads it, looking up axis labels only when the code differs from 4400.
 */
package app.landmarks;

public class ProjCrs extends NamedDefinition implements CsDefinition
{
  private CrsParam geogCrs = null;
  private CrsParam projection = null;
  private final PrefStore params;
  /**
   * 4400 is the one value for which ProjectedCrsParser skips the axis label lookup.
   */
  private int unitCode = 4400;
  private CrsParam linearUnit = null;

  private ProjCrs(String code, String name, PrefStore params)
  {
    super(code, name);
    this.params = params;
  }

  /**
   * Starts with an empty store, which setParam then fills.
   */
  public static ProjCrs create(String code, String name)
  {
    return new ProjCrs(code, name, new PrefStore());
  }

  public static ProjCrs createWithParams(String code, String name, PrefStore params)
  {
    return new ProjCrs(code, name, params);
  }

  public ProjCrs setGeogCrs(GeogCrs crs)
  {
    if (this.geogCrs == null)
      this.geogCrs = new CrsParam(crs);
    else
      this.geogCrs.setObject(crs);
    return this;
  }

  public ProjCrs setGeogCrsName(String name)
  {
    if (this.geogCrs == null)
      this.geogCrs = new CrsParam(name);
    else
      this.geogCrs.setName(name);
    return this;
  }

  public CrsParam getGeogCrs()
  {
    return geogCrs;
  }

  public ProjCrs setProjection(ProjectionDef proj)
  {
    if (this.projection == null)
      this.projection = new CrsParam(proj);
    else
      this.projection.setObject(proj);
    return this;
  }

  public ProjCrs setProjectionName(String name)
  {
    if (this.projection == null)
      this.projection = new CrsParam(name);
    else
      this.projection.setName(name);
    return this;
  }

  public CrsParam getProjection()
  {
    return projection;
  }

  /**
   * As with the other setters, a later call to setLinearUnitName clears this object and keeps only
   * the name.
   */
  public ProjCrs setLinearUnit(ScaleParameter unit)
  {
    if (this.linearUnit == null)
      this.linearUnit = new CrsParam(unit);
    else
      this.linearUnit.setObject(unit);
    return this;
  }

  public ProjCrs setLinearUnitName(String name)
  {
    if(linearUnit == null)
      linearUnit = new CrsParam(name);
    else
      linearUnit.setName(name);
    return this;
  }

  public CrsParam getLinearUnit()
  {
    return linearUnit;
  }

  public ProjCrs setUnitCode(int code)
  {
    unitCode = code;
    return this;
  }

  public int getUnitCode()
  {
    return unitCode;
  }

  public PrefStore getParams()
  {
    return params;
  }

  /**
   * Writes into the same store that getParams returns, so the value reaches
   * ProjectionSettings.wrap in ProjectedCrsParser.
   */
  public ProjCrs setParam(String key, double val)
  {
    params.putDouble(key, val);
    return this;
  }
}
