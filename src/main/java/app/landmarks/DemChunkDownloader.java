/*
 * Queues downloads of elevation chunks on a grid of one tenth of a degree and hands their data to
 * the elevation service. requestChunk maps an E7 coordinate to a chunk index and submits a task
 * unless one for that chunk is already pending. Each task is given this downloader, and
 * fireBeforeChunk, storeChunk and finishChunk surround the download with events and the write. The
 * DemChunkMap holds the pending tasks and is locked for every check, clear and removal.
 */
package app.landmarks;

import java.io.InputStream;

public class DemChunkDownloader implements Closeable2
{
  private final DemInstance service;
  private final DemChunkMap chunkCache;
  private final ThreadPool queue;

  // paused
  private boolean paused = false;

  public DemChunkDownloader(DemInstance service, MapCanvasView crs)
  {
    this.service = service;
    chunkCache = new DemChunkMap(crs);
    queue = new ThreadPool("DemChunkDownloader", 1, chunkCache);
  }

  @Override
  public void close()
  {
    AppLog.debugDestructor(this);

    queue.close();
  }

  public DemChunkMap getCache()
  {
    return chunkCache;
  }

  public boolean hasPendingTasks()
  {
    return chunkCache.size() > 0;
  }

  /**
   * Pausing discards all pending tasks from the map. Resuming does not restore them, so those
   * chunks must be requested again.
   */
  public void setPaused(boolean paused)
  {
    if (this.paused != paused)
    {
      this.paused = paused;

      if (paused)
      {
        // empty task queue here, this is most simple way
        synchronized (chunkCache)
        {
          chunkCache.clear();
        }
      }
    }
  }

  /**
   * Requests made while paused are dropped. Example: 123456789 gives 123.456789, which is floored
   * to chunk 123, covering 12.3 to 12.4 degrees. Floor keeps negative values in the lower chunk,
   * so -5000001 maps to -6.
   */
  public void requestChunk(int segmentE7X, int segmentE7Y)
  {
    if (!paused)
    {
      // convert coordinate to chunk index
      int chunkX = (int)MathUtil.floor((10.0 * segmentE7X) / 1E7);
      int chunkY = (int)MathUtil.floor((10.0 * segmentE7Y) / 1E7);

      // check for duplicates
      synchronized (chunkCache)
      {
        // The lookup and the submit share one lock, so two requests for the same chunk cannot both
        // submit a task.
        if (chunkCache.getChunk(chunkX, chunkY) == null)
        {
          // prepare new task
          String url = UrlHolder.urls.getDemChunkUrl(chunkX, chunkY);

          // chunk bounds
          PointRect chunkSpan = new PointRect(chunkX / 10.0, (chunkY / 10.0) + 0.1,
            (chunkX / 10.0) + 0.1, (chunkY / 10.0));
          DemTask newTask = new DemTask(this, url, chunkX, chunkY, chunkSpan);

          AppLog.debugValue(this, "adding new DEM task " + newTask);

          if (!queue.submit(newTask))
          {
            AppLog.logSilentConcern(this, "downloadAqeChunk", "failed to add DEM task " + newTask);
          }
        }
      }
    }
  }

  public void fireBeforeChunk(DemTask task)
  {
    DemChunkEvents events = service.getCache();
    EventDispatcher.fireEvent(events.beforeNewDemChunk, task);
  }

  /**
   * Reverses the index mapping: chunk 123 gives 123000000. Rounding removes floating error from
   * the division before the value is used as an index.
   */
  public void storeChunk(DemTask task, InputStream stream)
  {
    // compute true segment position (not rounded)
    double segmentE7X = (task.getX() * 1E7) / 10.0;
    double segmentE7Y = (task.getY() * 1E7) / 10.0;

    // round segment to closest valid index
    int segmentX = (int)Math.round(segmentE7X);
    int segmentY = (int)Math.round(segmentE7Y);

    // add new chunk to cache
    service.writeChunk(segmentX, segmentY, stream);
  }

  public void finishChunk(DemTask task)
  {
    // Removing the task under the lock lets the same chunk be requested again and makes
    // hasPendingTasks reflect completion.
    synchronized (chunkCache)
    {
      // remove chunk from queue
      chunkCache.remove(task);
    }

    DemChunkEvents events = service.getCache();
    EventDispatcher.fireEvent(events.afterNewDemChunk, task);
  }
}
