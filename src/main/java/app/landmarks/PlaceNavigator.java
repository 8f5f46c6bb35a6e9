/*
 * Holds the current place and the sources shown for it. Changing place empties the sources and
 * fires both place events with the new and the previous place.
 */
package app.landmarks;

public class PlaceNavigator extends ViewSourceList
{
	private final PlaceEvents events = new PlaceEvents();
	private Place currentPlace = new RootPlace();

	public PlaceNavigator()
	{
		super();
	}

	@Override
	public void cancel()
	{
		synchronized(lock)
		{
			super.cancel();
			events.close();
			currentPlace = new RootPlace();
		}
	} 

	public PlaceEvents getEvents()
	{
		return events;
	}

	public void refresh()
	{
        // Re-enters the same place: the sources are cleared and the events fire with previous
        // equal to current.
        setPlace(currentPlace);
	}

	public void setPlace(Place place)
	{
		// Read outside the lock; listeners receive it as the previous place.
		Place previous = currentPlace;

		synchronized(lock)
		{
			clearSources();
			// Null becomes a fresh RootPlace, but the events still carry the null that was passed
			// in.
			currentPlace = place==null? new RootPlace() : place;
		}

		EventDispatcher.fireEvent(events.placeChanged, EventArgs.of(new Object[] { place, previous }));
		EventDispatcher.fireEvent(events.afterPlaceChanged, EventArgs.of(new Object[] { place, previous }));

		System.gc();
	}

	public Place getPlace()
	{
		return currentPlace;
	}

	public boolean navigateUp()
	{
		boolean result = false;
		// From a place without a parent, such as RootPlace, nothing happens and false is returned.
		Place nextPlace = getPlace().getParent();

		if(nextPlace != null)
		{
			setPlace(nextPlace);
			result = true;
		}

		return result;
	}
}
