package app.landmarks;

/**
 * Fixed-size ring of elevation chunks; the size comes from the registry, default 9. A new chunk
 * overwrites the current write slot, so with 9 slots the tenth chunk lands in slot 0. Slots nulled
 * by reset or removal are refilled only when the ring comes round.
 */
public class DemChunkCache 
{
  private static final int cacheSize = AppEnvironment.registry.getInt("maps.features.elevations.chunks_cache_size", 9);

  private DemChunk[] chunks = null;

  // next write position
  private int nextIndex = 0;

  public DemChunkCache()
  {
  }

  public DemChunk findChunk(int segmentX, int segmentY)
  {
    // scan segments for match
    DemChunk result = null;
    if (chunks != null)
    {
      for (DemChunk chunk : chunks)
      {
        if ((chunk != null) && chunk.matches(segmentX, segmentY))
        {
          // found
          result = chunk;
          break;
        }
      }
    }

    return result;
  }

  public void pushChunk(int segmentX, int segmentY, int[][] heights)
  {
    // alloc cache fields, if needed
    if (chunks == null)
    {
      // With a size of 0 the array is empty and pushChunk stores nothing.
      chunks = new DemChunk[cacheSize];
    }

    // add new segment to queue, if allowed
    if (cacheSize > 0)
    {
      // check if segment exists
      DemChunk exists = findChunk(segmentX, segmentY);
      // An existing filled chunk is never replaced. An empty one is replaced in place without
      // moving nextIndex, and any other duplicate leaves the cache unchanged.
      if (exists != null)
      {
        // check if origin is empty
        if ((heights == null) && !exists.isEmpty())
        {
          // replacing already filled chunk by empty chunk, reject it
          AppLog.logSilentConcern(this, "pushChunk_S", "trying to replace a filled chunk with an empty chunk!");
        }
        else if ((heights != null) && exists.isEmpty())
        {
          // replacing empty chunk by filled one, this is ok
          AppLog.logSilentConcern(this, "pushChunk_S", "replacing empty chunk by filled chunk!");

          for (int i = 0; i < chunks.length; i++)
          {
            if ((chunks[i] != null) && chunks[i].matches(segmentX, segmentY))
            {
              // add new chunk to cache
              chunks[i] = new DemChunk(segmentX, segmentY, heights);
              break;
            }
          }
        }
      }
      else
      {
        // build new chunk
        DemChunk newChunk = new DemChunk(segmentX, segmentY, heights);

        // add chunk to current position
        chunks[nextIndex] = newChunk;

        // advance to next position
        nextIndex = (nextIndex + 1) % cacheSize;
      }
    }
  }

  /**
   * Drops the array too, so it is reallocated on the next push.
   */
  public void clear()
  {
    // reset cache
    chunks = null;

    nextIndex = 0;
  }

  /**
   * Nulls out empty chunks, so findChunk then treats their positions as missing.
   */
  public void removeEmptyChunks()
  {
    if (chunks != null)
    {
      // reset chunks
      for (int i = 0; i < chunks.length; i++)
      {
        if ((chunks[i] != null) && chunks[i].isEmpty())
        {
          chunks[i] = null;
        }
      }
    }
  }

  /**
   * Removes the first chunk at that position. Removing a filled one is allowed but logged.
   */
  public void resetSegment(int segmentX, int segmentY)
  {
    if (chunks != null)
    {
      // reset chunks
      for (int i = 0; i < chunks.length; i++)
      {
        if ((chunks[i] != null) && chunks[i].matches(segmentX, segmentY))
        {
          if (!chunks[i].isEmpty())
          {
            AppLog.logSilentConcern(this, "_resetEmptySegment_S", "reseting non empty segment!");
          }

          // reset segment
          chunks[i] = null;

          break;
        }
      }
    }
  }
}
