/*
 * Describes a geographic CRS as a datum plus optional unit and prime meridian references, each
 * stored as a CrsParam holding either a resolved object or a name. Setters return this for
 * chaining and reuse an existing CrsParam, so a later call replaces whichever form was set before.
 * A null unit or meridian means none was given: CrsBuilderBase then defaults to degrees and skips
 * the meridian offset.
 */
package app.landmarks;

public class GeogCrs extends NamedDefinition implements CsDefinition
{
  private final SpheroidDef datum;
  private CrsParam unit = null;
  private CrsParam primeMeridian = null;

  private GeogCrs(String code, String name, SpheroidDef datum)
  {
    super(code, name);
    this.datum = datum;
  }

  public static GeogCrs create(String code, String name, SpheroidDef datum)
  {
    return new GeogCrs(code, name, datum);
  }

  public SpheroidDef getDatum()
  {
    return datum;
  }

  public GeogCrs setUnit(Unit unit)
  {
    if (this.unit == null)
      this.unit = new CrsParam(unit);
    else
      this.unit.setObject(unit);
    return this;
  }

  public GeogCrs setUnitName(String name)
  {
    if (this.unit == null)
      this.unit = new CrsParam(name);
    else
      this.unit.setName(name);
    return this;
  }

  public CrsParam getUnit()
  {
    return unit;
  }

  public GeogCrs setPrimeMeridian(DoubleParameter primeM)
  {
    if (this.primeMeridian == null)
      this.primeMeridian = new CrsParam(primeM);
    else
      this.primeMeridian.setObject(primeM);
    return this;
  }

  public GeogCrs setPrimeMeridianName(String name)
  {
    if (this.primeMeridian == null)
      this.primeMeridian = new CrsParam(name);
    else
      this.primeMeridian.setName(name);
    return this;
  }

  public CrsParam getPrimeMeridian()
  {
    return primeMeridian;
  }
}
