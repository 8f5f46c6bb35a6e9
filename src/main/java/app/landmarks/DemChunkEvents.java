package app.landmarks;

/**
 * Events fired around each DEM chunk download, with the task as argument. close empties
 * both.
 */
public class DemChunkEvents extends EventDispatcher 
{
  public final EventSource2 beforeNewDemChunk = new EventSource2("beforeNewDemChunkRetrieved");
  public final EventSource2 afterNewDemChunk = new EventSource2("afterNewDemChunkRetrieved");

  public DemChunkEvents()
  {
  }

  @Override
  public void close()
  {
    clearAll(new EventSource2[]{
      beforeNewDemChunk,
    });
    clearAll(new EventSource2[]{
      afterNewDemChunk,
    });
  }
}
