/*
 * Holds the event fired when a menu is displayed; close clears that event.
 */
package app.landmarks;

public class MenuEvents extends EventDispatcher
{
    public final EventSource2 menuDisplayed = new EventSource2("onCreateMenuDisplayed");

    public MenuEvents()
    {
        super();
    }

    @Override
    public void close()
    {
        menuDisplayed.clear();
    }
}
