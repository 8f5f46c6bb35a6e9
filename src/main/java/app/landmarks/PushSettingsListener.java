/*
 * Callback receiving freshly downloaded push settings bytes, besides ServiceCallback's shared
 * notifications.
 */
package app.landmarks;

public interface PushSettingsListener extends ServiceCallback
{
	public abstract void onSettingsReceived( ContextDispatcher oConnection, byte oBytes[] );
}
