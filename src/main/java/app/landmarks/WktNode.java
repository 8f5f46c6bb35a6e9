/*
 * Holds one bracketed element of a parsed WKT definition: its upper-cased keyword, optional name
 * and authority, raw string values, and children keyed by keyword. addChild sorts incoming nodes.
 * PARAMETER and valid AXIS data go into a lazily created parameter store, and AUTHORITY becomes
 * this node's authority string. Everything else, valid AXIS nodes included, is kept as a child.
 * Readers then query children by keyword and the store by normalized key.
 */
package app.landmarks;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * Hosts the node structure of a WKT definition.
 */
public class WktNode
{
  /**
   * Values keep their input order, and getValue casts each one back to String.
   */
  private final ArrayList values = new ArrayList();
  private final String keyword;
  /**
   * Stays null until the first child is added; getChild and findNode both check for null.
   */
  private HashMap children = null;
  private PrefStore params = null;
  private String name = null;
  private String authority = null;

  public WktNode(String kw)
  {
    keyword = StringUtils.upperCase(kw);
  }

  @Override
  public String toString()
  {
    // Children are written before values and in HashMap order, so the text need not match the
    // input order.
    StringBuilder sb = new StringBuilder(keyword);
    sb.append("[");
    sb.append("\"" + name + "\"");

    if (children != null) {
      for (Object obj : children.values()) {
        WktNode subNd = (WktNode) obj;
        sb.append(",");
        sb.append(subNd.toString());
      }
    }

    for (Object val : values) {
      sb.append(",");
      sb.append(val);
    }

    sb.append("]");
    return sb.toString();
  }

  public String getKeyword()
  {
    return keyword;
  }

  public String getAuthority()
  {
    return authority;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public PrefStore getParams()
  {
    // The store is created on first use, so getParams never returns null.
    if (params == null)
      params = new PrefStore();

    return params;
  }

  public void addValue(String val)
  {
    values.add(val);
  }

  public String getValue(int index)
  {
    return (String) values.get(index);
  }

  public int valueCount()
  {
    return values.size();
  }

  public void addChild(WktNode node)
  {
    // A PARAMETER needs a name and exactly one numeric value. For example,
    // PARAMETER["Longitude_Of_Center",15] is stored as central_meridian = 15. Invalid ones are
    // only logged, and a non-numeric value throws NumberFormatException.
    if ("PARAMETER".equals(node.getKeyword())) {
      if (node.getName() == null || node.valueCount() != 1)
        AppLog.logSilentWarning(this, "addChild", "Invalid " + node + " (values: " + node.valueCount() + ") !");
      else
        getParams().putDouble(normalizeKey(node.getName()), Double.parseDouble(node.getValue(0)));
    } else {
      if ("AXIS".equals(node.getKeyword())) {
        if (node.getName() == null || node.valueCount() != 1) {
          AppLog.logSilentWarning(this, "addChild", "Invalid " + node + " (values: " + node.valueCount() + ") !");
          return;
        }

        // singleChar passes null for names longer than one character. AXIS["X",EAST] stores X as
        // label_east, while AXIS["Easting",EAST] passes null. Other directions add no label.
        if ("EAST".equalsIgnoreCase(node.getValue(0)))
          getParams().putString("label_east", singleChar(node.getName()));
        else if ("NORTH".equalsIgnoreCase(node.getValue(0)))
          getParams().putString("label_north", singleChar(node.getName()));
      }

      // valid AXIS nodes are kept as children as well
      if ("AUTHORITY".equals(node.getKeyword())) {
        // A valid AUTHORITY is stored as upper-cased name, colon, code; AUTHORITY["epsg","123"]
        // gives EPSG:123. Once an EPSG authority is set, further ones are only logged, while a
        // non-EPSG authority is overwritten by the next one.
        if (node.getName() == null || node.valueCount() != 1)
          AppLog.logSilentWarning(this, "addChild", "Invalid " + node + " (values: " + node.valueCount() + ") !");
        else if (authority != null && authority.startsWith("EPSG:"))
          AppLog.logSilentWarning(this, "addChild", "Multiple EPSG authorities found for " + getKeyword() + " '" + getName() + "' !");
        else
          authority = StringUtils.upperCase(node.getName()) + ":" + node.getValue(0);
      } else {
        if (children == null)
          children = new HashMap();

        // A later child with the same keyword replaces the earlier one.
        children.put(node.getKeyword(), node);
      }
    }
  }

  public WktNode getChild(String kw)
  {
    if (children == null)
      return null;

    return (WktNode) children.get(kw);
  }

  private String normalizeKey(String key)
  {
    String norm = StringUtils.lowerCase(key);

    // Aliases are folded into one key each: latitude_of_center becomes latitude_of_origin, and
    // both longitude_of_center and longitude_of_origin become central_meridian. Other keys are
    // only lower-cased.
    if (StringUtils.equalsIgnoreCaseNullSafe(norm, "latitude_of_center"))
      norm = "latitude_of_origin";
    else if (StringUtils.equalsIgnoreCaseNullSafe(norm, "longitude_of_center"))
      norm = "central_meridian";
    else if (StringUtils.equalsIgnoreCaseNullSafe(norm, "longitude_of_origin"))
      norm = "central_meridian";

    return norm;
  }

  private String singleChar(String val)
  {
    if (val.length() != 1)
      return null;

    return val;
  }

  public WktNode findNode(String kw)
  {
    // Searches depth-first and returns this node before any child match, then the first match
    // among children in HashMap order. Keywords are stored upper-cased, so kw must be given
    // upper-case.
    if (keyword.equals(kw))
      return this;

    if (children != null) {
      for (Object obj : children.values()) {
        WktNode subNd = (WktNode) obj;
        WktNode sub = subNd.findNode(kw);

        if (sub != null)
          return sub;
      }
    }
    return null;
  }

  public static double[] parseTowgs84(WktNode twgs)
  {
    // The array always has 7 slots, so fewer values leave the trailing slots at 0; three values
    // give three parsed numbers followed by four zeros.
    double towgs84[] = new double[7];

    for (int i = 0; i < twgs.valueCount(); i++) {
      towgs84[i] = NumberUtil.parseDouble(twgs.getValue(i));
    }
    return towgs84;
  }
}
