package app.landmarks;

/**
 * A cell of the tile grid: its grid position, size and load state
 * (0 waiting, 1 loading, 2 ready, 3 failed).
 */
public abstract class ViewComponent
{
  private final Object lock = new Object ();
  private int gridX;
  private int gridY;
  private int width;
  private int height;
  private int state;
  private long stateTime;
  private long lastUsed;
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

  public void resize (int w, int h)
  {
    synchronized (lock)
    {
      width = w;
      height = h;
      error = null;
      setState (1);
    }
  }

  public Object getLock ()
  {
    return lock;
  }

  public void setGridPosition (int x, int y)
  {
    gridX = x;
    gridY = y;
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

  public void touch ()
  {
    lastUsed = System.currentTimeMillis ();
  }
}
