/*
 * Turns a GeogCrs into a CoordinateOperation. It resolves the spheroid and unit, builds a
 * GeographicCrs under the caller's name, records the unit and datum descriptions as remark and
 * scope, and lets buildCsTransform add the unit, meridian and datum wrappers.
 */
package app.landmarks;

public class GeographicCrsParser extends CrsBuilderBase
{
  private final GeogCrs geogCs;

  public GeographicCrsParser(GeogCrs def)
  {
    geogCs = def;
  }

  public CoordinateOperation parse(String name) throws WktParseException
  {
    Ellipsoid spheroid = resolveSpheroid(geogCs.getDatum().getSpheroid());

    Unit unit = resolveUnit(geogCs.getUnit());

    //create the geographic Crs
    GeographicCrs cs = new GeographicCrs(name,
            geogCs.getDescription(),
            spheroid);

    cs.setRemark(unit.getDescription());
    cs.setScope(geogCs.getDatum().getDescription());
    return buildCsTransform(geogCs, cs, unit);
  }
}
