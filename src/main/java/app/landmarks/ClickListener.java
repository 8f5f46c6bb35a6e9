package app.landmarks;

/**
 * An interface whose method signature corresponds to simple click handlers.
 */
public interface ClickListener
{
  /**
   * ClickHandler implements this and logs anything thrown while handling.
   */
  public void onClick_UIT(Object sender, int actionId);
}
