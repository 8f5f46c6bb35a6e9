/*
 * Reads a stored place string, splits it at the first '|', and lets the restore event's handler
 * build the Place; any error is logged and yields null.
 */
package app.landmarks;

public class PlaceRestorer 
{
	public Place restore(PrefStore store, String key, CanvasEvent eventOfRestoring, ValueStore extra)
	{
		try
		{
			String pathAndType = store.getStringOr(key, null);
			if (pathAndType != null) 
			{
				String[] subStrings = StringUtils.splitFirst(pathAndType, '|');
				return (Place) EventSet.fireForResult(eventOfRestoring, subStrings[0], subStrings[1], extra);
			}
		}
		catch (Throwable t)
		{
			AppLog.logException(this, t, "doRestoreFrom_BT");
		}
		return null;
	}
}
