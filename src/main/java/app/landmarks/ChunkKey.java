/*
 * Immutable pair of chunk grid indices used as a hash key, built from a DEM task or from raw
 * indices, and compared by value.
 */
package app.landmarks;

public class ChunkKey 
{
  public final int gridX;
  public final int gridY;

  public ChunkKey(DemTask task)
  {
    gridX = task.getX();
    gridY = task.getY();
  }

  public ChunkKey(int gridX, int gridY)
  {
    this.gridX = gridX;
    this.gridY = gridY;
  }

  @Override
  public int hashCode()
  {
    // Equal keys have equal products, so hashing agrees with equals. Unequal keys such as (2,6)
    // and (3,4) share the hash 12 and are told apart by equals.
    return gridX * gridY;
  }

  @Override
  public boolean equals(Object object)
  {
    // NOTE: do compare by value, not by reference
    boolean equals = false;
    if (object instanceof ChunkKey)
    {
      ChunkKey other = (ChunkKey)object;
      if ((gridX == other.gridX) && (gridY == other.gridY))
      {
        equals = true;
      }
    }

    return equals;
  }
}
