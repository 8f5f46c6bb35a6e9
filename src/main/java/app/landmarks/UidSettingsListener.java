/*
 * Callback told when the device's user settings file has been replaced or deleted.
 */
package app.landmarks;

public interface UidSettingsListener extends ServiceCallback
{
	public abstract void onUidSettingsUpdated( ContextDispatcher oConnection );
}
