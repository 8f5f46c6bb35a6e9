/*
 * Reads a projected CRS node of a parsed WKT tree into a ProjCrs. The GEOGCS child goes through
 * GeogCrsWktReader, PARAMETER and AXIS data arrive through the node's parameter store, the
 * PROJECTION child becomes a ProjectionDef, and an optional UNIT child becomes the linear unit. A
 * missing GEOGCS or PROJECTION child throws WktParseException.
 */
package app.landmarks;

public class ProjCrsWktReader
{
  private final WktNode node;

  public ProjCrsWktReader(WktNode host)
  {
    node = host;
  }

  public ProjCrs read() throws WktParseException
  {
    WktNode gcsNd = node.getChild("GEOGCS");

    if (gcsNd == null) {
      throw new WktParseException("Unsupported OGC WKT definition '" + node + "': no GEOGCS found!");
    }

    GeogCrs gcs = new GeogCrsWktReader(gcsNd).read();
    // WktNode.addChild filled this store as the PARAMETER and AXIS children were added, and the
    // same store object is handed to the ProjCrs.
    PrefStore params = node.getParams();
    WktNode projNd = node.getChild("PROJECTION");

    if (projNd == null) {
      throw new WktParseException("Unsupported OGC WKT definition '" + node + "': no PROJECTION found!");
    }

    ProjectionDef projDef = ProjectionDef.create(projNd.getAuthority(), projNd.getName());

    ProjCrs projCrs = ProjCrs.createWithParams(node.getAuthority(), node.getName(), params)
            .setGeogCrs(gcs)
            .setProjection(projDef);

    applyLinearUnit(projCrs, node);
    return projCrs;
  }

  private void applyLinearUnit(ProjCrs def, WktNode host) throws WktParseException
  {
    try {
      WktNode unNd = host.getChild("UNIT");

      // A UNIT with no values leaves the linear unit unset, so resolveLinearUnit defaults to
      // metres. Parse errors are rethrown with the node text.
      if (unNd != null && unNd.valueCount() > 0) {
        double factor = Double.parseDouble(unNd.getValue(0));
        if (factor != 1)
          AppLog.debugValue(ProjectionFactory.class.getSimpleName(),
                  "found a non-metric distance unit of " + factor + " m (" + unNd + ")");
        def.setLinearUnit(ScaleParameter.create(unNd.getAuthority(),
                normalizeLinearUnitName(unNd.getName()), factor));
      }
    } catch (Throwable e) {
      throw new WktParseException("Unsupported OGC WKT definition '" + host +
              "': invalid UNIT: " + AppLog.describe(e));
    }
  }

  private String normalizeLinearUnitName(String name)
  {
    // The spellings metre, metres, meter, meters and m, in any case, become metre; other names
    // keep their original case, and null or empty names become null.
    String norm = StringUtils.lowerCase(StringUtils.emptyToNull(name));

    if (norm == null)
      return null;

    if ("metre".equalsIgnoreCase(norm) || "metres".equalsIgnoreCase(norm) ||
            "meter".equalsIgnoreCase(norm) || "meters".equalsIgnoreCase(norm) ||
            "m".equalsIgnoreCase(norm))
      return "metre";

    return name;
  }
}
