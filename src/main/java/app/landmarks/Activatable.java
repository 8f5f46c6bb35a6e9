package app.landmarks;

/**
 * A panel item that starts listening and shows its current state when its host activates it.
 */
public interface Activatable
{
  public void activate();
}
