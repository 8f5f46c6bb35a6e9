package app.landmarks;

/**
 * A cell of the tile grid: the tile it shows and its load state
 * (0 waiting, 1 loading, 2 ready, 3 failed).
 */
public abstract class ViewComponent
{
  private final Object lock = new Object ();
  private int gridX;
  private int gridY;
  private int state;
  private int loads;
  private long stateTime;
  private Throwable error;

  public abstract void draw (Object canvas, DrawContext drawer);

  public void onAttach ()
  {
  }

  public void onDetach ()
  {
  }

  public void recycle ()
  {
    synchronized (lock)
    {
      setState (0);
      error = null;
    }
  }

  /**
   * Moves the cell to the tile at column x, row y of the level; its load starts over.
   */
  public void resize (int x, int y)
  {
    synchronized (lock)
    {
      gridX = x;
      gridY = y;
      error = null;
      setState (1);
      loads++;
    }
  }

  /** How many times the cell was moved (or loaded again); a queued load runs only while it is the latest. */
  public int getLoads ()
  {
    return loads;
  }

  public Object getLock ()
  {
    return lock;
  }

  public int getGridX ()
  {
    return gridX;
  }

  public int getGridY ()
  {
    return gridY;
  }

  public IntPoint getTileId ()
  {
    return new IntPoint (gridX, gridY);
  }

  public int getState ()
  {
    return state;
  }

  public void setState (int newState)
  {
    state = newState;
    stateTime = System.currentTimeMillis ();
  }

  public long getStateTime ()
  {
    return stateTime;
  }

  public Throwable getError ()
  {
    return error;
  }

  public void reportError (Throwable ex)
  {
    synchronized (lock)
    {
      error = ex;
      setState (3);
    }
  }

  /** Called on each draw of the cell. */
  public void touch ()
  {
  }
}
