/*
 * Callback that Explorer.showPlace dispatches off the main thread to set the navigator's place.
 */
package app.landmarks;

class ShowPlaceTask extends AsyncCallback
{
	final Explorer explorer;
	private final Place place;
	
	ShowPlaceTask(Explorer explorer, Object source, Place place)
	{
		super(source);
		this.explorer = explorer;
		this.place = place;
	}
	@Override
	public void execute()
	{
		explorer.content.setPlace(place);
	}
}
