/*
 * Reads a GEOGCS node of a parsed WKT tree into a GeogCrs. When the node has a DATUM child, the
 * reader parses the datum and then picks up the optional UNIT and PRIMEM children. When it has
 * none, the reader looks the node's authority or name up in the basic CrsCatalog, parses the
 * stored WKT and reads that instead. Malformed numbers in UNIT or PRIMEM surface as
 * WktParseException.
 */
package app.landmarks;

public class GeogCrsWktReader
{
  private final WktNode node;

  public GeogCrsWktReader(WktNode host)
  {
    node = host;
  }

  public GeogCrs read() throws WktParseException
  {
    GeogCrs def;
    WktNode datNd = node.getChild("DATUM");

    // The catalog definition is read by a new reader on its parsed root, so the same rules apply
    // to that root again, including another catalog lookup if it also lacks a DATUM.
    if (datNd == null) {
      WktNode subNd = resolveDatumNode(node);
      def = new GeogCrsWktReader(subNd).read();
    } else {
      SpheroidDef datum = new DatumWktParser(datNd).parseDatum();
      def = GeogCrs.create(node.getAuthority(), node.getName(), datum);

      applyUnit(def, node);
      applyPrimeMeridian(def, node);
    }
    return def;
  }

  private WktNode resolveDatumNode(WktNode host) throws WktParseException
  {
    CrsCatalog cat = CrsCatalog.createBasic();

    // The authority is tried before the name. A catalog hit that fails to parse throws at once
    // rather than falling back to the name.
    if (host.getAuthority() != null) {
      String def = cat.findCode(host.getAuthority());

      if (def != null) {
        try {
          return WktParser.parse(def);
        } catch (Throwable e) {
          throw new WktParseException("Unsupported OGC WKT definition '" + def +
                  "': invalid GEOCGS: " + AppLog.describe(e));
        }
      }
    }

    if (host.getName() != null) {
      String cs = cat.findCode(host.getName());

      if (cs != null) {
        try {
          return WktParser.parse(cs);
        } catch (Throwable e) {
          throw new WktParseException("Unsupported OGC WKT definition '" + cs +
                  "': invalid GEOCGS: " + AppLog.describe(e));
        }
      }
    }

    throw new WktParseException("Unsupported OGC WKT definition '" + host + "': no DATUM found!");
  }

  private void applyUnit(GeogCrs def, WktNode host) throws WktParseException
  {
    try {
      WktNode unNd = host.getChild("UNIT");

      // The first value becomes the Unit factor, which ProjectedCrsParser later uses as radians
      // per degree. A UNIT with no values leaves the unit unset, so resolveUnit defaults to
      // degrees. Any exception, such as NumberFormatException, is rethrown with the node text.
      if (unNd != null && unNd.valueCount() > 0) {
        double factor = Double.parseDouble(unNd.getValue(0));
        if (factor != 1)
          AppLog.debugValue(this, "found a non-radian angle unit of " + factor + " rad (" + unNd + ")");
        def.setUnit(Unit.create(unNd.getAuthority(), normalizeUnitName(unNd.getName()), factor));
      }
    } catch (Throwable e) {
      throw new WktParseException("Unsupported OGC WKT definition '" + host +
              "': invalid UNIT: " + AppLog.describe(e));
    }
  }

  private String normalizeUnitName(String name)
  {
    // The spellings degree, degrees, deg and d, in any case, map to degree. Other names are
    // returned in their original case, for example Grad stays Grad, and null or empty names become
    // null.
    String norm = StringUtils.lowerCase(StringUtils.emptyToNull(name));

    if (norm == null)
      return null;

    if ("degree".equalsIgnoreCase(norm) || "degrees".equalsIgnoreCase(norm) ||
            "deg".equalsIgnoreCase(norm) || "d".equalsIgnoreCase(norm))
      return "degree";

    return name;
  }

  private void applyPrimeMeridian(GeogCrs def, WktNode host) throws WktParseException
  {
    try {
      WktNode geoNd = host.getChild("PRIMEM");

      if (geoNd != null && geoNd.valueCount() > 0) {
        double meridian = Double.parseDouble(geoNd.getValue(0));
        // A meridian of 0 is not stored, which leaves getPrimeMeridian null.
        if (meridian != 0) {
          AppLog.debugValue(this, "found a non-greenwich meridian of " + meridian + "° (" + geoNd + ")");
          def.setPrimeMeridian(DoubleParameter.create(geoNd.getAuthority(), geoNd.getName(), meridian));
        }
      }
    } catch (Throwable e) {
      throw new WktParseException("Unsupported OGC WKT definition '" + host +
              "': invalid PRIMEM: " + AppLog.describe(e));
    }
  }
}
