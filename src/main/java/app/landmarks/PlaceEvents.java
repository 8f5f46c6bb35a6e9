/*
 * The two events PlaceNavigator fires on every place change, placeChanged first and
 * afterPlaceChanged second; close clears both.
 */
package app.landmarks;

public class PlaceEvents extends EventDispatcher
{
    public final EventSource2 placeChanged = new EventSource2("onPlaceChanged_UIT");
    public final EventSource2 afterPlaceChanged = new EventSource2("afterPlaceChanged_UIT");

    public PlaceEvents()
    {
        super();
    }

    @Override
    public void close()
    {
        placeChanged.clear();
        afterPlaceChanged.clear();
    }
}
