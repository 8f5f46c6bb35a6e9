package app.landmarks;

/**
 * Creator events. Any source added here must also be cleared in close.
 */
public class LandmarkCreatorEvents extends MenuEvents
{
	public final EventSource2 exportMenuDisplayed=new EventSource2("onExportMenuDisplayed");

	public final EventSource2 createAddressSaved=new EventSource2("onCreateAddressSaved");
	public final EventSource2 createAddressRestored=new EventSource2("onCreateAddressRestored");

	
	/**
	 * Clears the base listeners, then each of this class's own sources.
	 */
	@Override
	public void close()
	{
		super.close();
		exportMenuDisplayed.clear();
		createAddressSaved.clear();
		createAddressRestored.clear();
	}
}
