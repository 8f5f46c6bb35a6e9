/*
 * Pending DEM tasks keyed by chunk indices. The map canvas center is the origin, the visible area
 * decides reachability, and nothing is pruned.
 */
package app.landmarks;

public class DemChunkMap extends SpatialTaskQueue 
{
  private final MapCanvasView crs;

  public DemChunkMap(MapCanvasView document)
  {
    crs = document;
  }

  @Override
  protected Object keyOf(MovingTask task)
  {
    // NOTE: do keep result equivalent in both overloads!
    return toKey((DemTask)task);
  }

  @Override
  protected GeoPoint getOrigin()
  {
    return crs.getCenterCopy();
  }

  @Override
  protected void pruneUnreachable()
  {
    // NOP
  }

  @Override
  protected boolean isReachable(double pointE6X, double pointE6Y)
  {
    return crs.includesLocation(pointE6X, pointE6Y);
  }

  protected Object toKey(DemTask task)
  {
    // get chunk indices
    return new ChunkKey(task);
  }

  /**
   * Finds a pending task for the given indices. This relies on ChunkKey comparing by value, since
   * the key built here is a new instance.
   */
  public DemTask getChunk(int chunkIndexX, int chunkIndexY)
  {
    // check for duplicates
    ChunkKey key = new ChunkKey(chunkIndexX, chunkIndexY);

    return (DemTask)tasksByKey.get(key);
  }
}
