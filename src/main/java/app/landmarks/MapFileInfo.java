/*
 * Mutable description of one downloadable map file. Only the id is fixed; the other fields stay
 * null or zero until the list parser or a caller sets them.
 */
package app.landmarks;

public class MapFileInfo
{
  private final int id;
  private String name = null;
  private String source = null;
  private String types = null;
  private String regions = null;
  private long date = 0;
  /**
   * The list parser discards entries whose version is above 10.
   */
  private int version = 0;
  /**
   * This number is added to the running total of MapFileList when the entry is added.
   */
  private int count = 0;

  public MapFileInfo(int id)
  {
    this.id = id;
  }

  public int getId()
  {
    return id;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public int getVersion()
  {
    return version;
  }

  public void setVersion(int version)
  {
    this.version = version;
  }

  public int getCount()
  {
    return count;
  }

  public void setCount(int count)
  {
    this.count = count;
  }

  public String getSource()
  {
    return source;
  }

  public void setSource(String source)
  {
    this.source = source;
  }

  public long getDate()
  {
    return date;
  }

  public void setDate(long date)
  {
    this.date = date;
  }

  public String getTypes()
  {
    return types;
  }

  public void setTypes(String types)
  {
    this.types = types;
  }

  public String getRegions()
  {
    return regions;
  }

  public void setRegions(String regions)
  {
    this.regions = regions;
  }
}
