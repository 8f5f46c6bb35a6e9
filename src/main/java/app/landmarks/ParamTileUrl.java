package app.landmarks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * A URL builder class dealing with special tokens (like '{$param:NAME}') within a URL pattern. This tile URL producer
 * maintains a static map of 'name:value' pairs, which is used for URL post-processing.
 */

public class ParamTileUrl implements TileUrlBuilder
{

  /**
   * Shared by all instances, so a value that is set applies to every ParamTileUrl.
   */
  private static final HashMap params = new HashMap();


  /**
   * Without overwriteOption an existing value is kept. put runs only when the value is updated,
   * and the log shows the old value, which is null if there was none.
   */
  public static void setParam (String name, String value, boolean overwriteOption)
  {
    if (overwriteOption || !params.containsKey (name))
    {
      AppLog.logValue (ParamTileUrl.class, "updating param '" + name + "' to '" + value + "' (old: " + params.put (name, value) + ")");
    }
  }

  public static String getParam (String name)
  {
    // A missing or empty value gives "".
    return (String) StringUtils.defaultIfEmpty ((String) params.get (name), "");
  }

  private final HashSet paramNames = new HashSet();
  private final TileUrlBuilder inner;


  /**
   * Collects NAME from each {$param:NAME} token in the server templates.
   */
  public ParamTileUrl (TileUrlBuilder inner, ArrayList<String> servers)
  {
    this.inner = inner;
    for (String url : servers)
    {
      int startl = 0;
      do
      {
        startl = url.indexOf ("{$param:");
        if (startl != -1)
        {
          String nm = url.substring (startl + 8);
          int endl = nm.indexOf ("}");
          if (startl >= 0)
          {
            paramNames.add (nm.substring (0, endl));
            url = nm.substring ((endl + 1));
          }
        }
      }
      while (startl >= 0);
    }
  }

  public HashSet getParamNames()
  {
    return paramNames;
  }

  /**
   * Builds a URL by substituting all params with their current values; params without a value are removed.
   * 
   * @param template -- template to proceed
   * @param x -- tile x
   * @param y -- tile y
   * @param z -- tile zoom level
   * 
   * @return substituted string.
   */
  @Override
  public String buildUrl (String template, int x, int y, int z)
  {
    String rc = inner.buildUrl (template, x, y, z);
    if (rc != null)
    {
      // A collected name with no value is replaced by "". Tokens whose names were not collected
      // stay in the URL.
      Iterator<String> iter = paramNames.iterator();
      while (iter.hasNext())
      {
        String name = iter.next();
        String val = (String) params.get (name);
        if (val == null)
        {
          rc = rc.replace ("{$param:" + name + "}", "");
        }
        else
        {
          rc = rc.replace ("{$param:" + name + "}", val);
        }
      }
    }
    return rc;
  }
}
