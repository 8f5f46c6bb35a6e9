package app.landmarks;

import java.util.ArrayList;

/**
 * List of map file entries that keeps a running sum of their counts. Both add overloads go through
 * addFile or insertFile, so the sum is updated however an entry is added, and clear resets it to
 * zero.
 */
public class MapFileList extends ArrayList 
{
  private int totalCount = 0;

  @SuppressWarnings("unchecked")
  @Override
  public void add(int location, Object object)
  {
    // Anything that is not a MapFileInfo fails the cast.
    insertFile(location, (MapFileInfo)object);
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean add(Object object)
  {
    return addFile((MapFileInfo)object);
  }

  public int getTotalCount()
  {
    return totalCount;
  }

  @Override
  public void clear()
  {
    super.clear();

    totalCount = 0;
  }

  public boolean addFile(MapFileInfo info)
  {
    super.add(info);

    totalCount += info.getCount();

    return true;
  }

  public void insertFile(int location, MapFileInfo info)
  {
    super.add(location, info);

    totalCount += info.getCount();
  }
}
