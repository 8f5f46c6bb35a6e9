/*
 * Stores the descriptor string that the save event returns for a place.
 */
package app.landmarks;

public class PlaceSaver 
{
	public void save(PrefStore prefStore, Place place, String key, CanvasEvent eventOfGettingPlaceDescriptor)
	{
		try
		{
			// Removing the key first means a null descriptor or a thrown error leaves no stale
			// place stored.
			prefStore.remove(key);
			
			String pathAndType = (String)EventSet.fireForResult(eventOfGettingPlaceDescriptor, place);
			if (pathAndType != null) prefStore.putString(key, pathAndType);
		}
		catch (Throwable t)
		{
			AppLog.logException(this, t, "doSaveTo_AT");
		}
	}
}
