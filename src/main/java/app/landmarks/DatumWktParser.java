/*
 * Builds a SpheroidDef from a DATUM node of a parsed WKT tree, taking the code and name from the
 * node and reading its SPHEROID and optional TOWGS84 children. A missing SPHEROID child is an
 * error; a missing or short TOWGS84 child is ignored.
 */
package app.landmarks;

public class DatumWktParser
{
  private final WktNode node;

  public DatumWktParser(WktNode host)
  {
    node = host;
  }

  public SpheroidDef parseDatum() throws WktParseException
  {
    SpheroidDef def = new SpheroidDef(node.getAuthority(), node.getName());
    applySpheroid(def, node.getChild("SPHEROID"));
    applyTowgs84(def, node.getChild("TOWGS84"));
    return def;
  }

  private void applySpheroid(SpheroidDef def, WktNode sp) throws WktParseException
  {
    if (sp == null) {
      throw new WktParseException("Unsupported OGC WKT definition: no SPHEROID found!");
    }

    // With two or more values, an ellipsoid is built directly from the first two numbers.
    // Otherwise only a name is stored for later lookup, and the authority is preferred over the
    // name.
    if (sp.valueCount() >= 2) {
      Ellipsoid spheroid = Ellipsoid.fromInverseFlattening(
              Double.parseDouble(sp.getValue(0)),
              Double.parseDouble(sp.getValue(1)),
              sp.getAuthority(), sp.getName());
      def.setSpheroid(spheroid);
    } else if (sp.getAuthority() != null)
      def.setSpheroidName(sp.getAuthority());
    else if (sp.getName() != null)
      def.setSpheroidName(sp.getName());
    else {
      throw new WktParseException("Unsupported OGC WKT definition '" + sp + "': failed to load SPHEROID!");
    }
  }

  private void applyTowgs84(SpheroidDef def, WktNode wgs84)
  {
    // With fewer than three values, towgs84 stays null, so buildCsTransform falls back to the
    // datum registry.
    if (wgs84 != null && wgs84.valueCount() >= 3) {
      def.setTowgs84(WktNode.parseTowgs84(wgs84));
    }
  }
}
