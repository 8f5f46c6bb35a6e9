/*
 * Runnable handed to Tasks.runInThread so that updateIfStale runs off the UI thread, with the
 * dispatcher and callback captured when the task is scheduled.
 */
package app.landmarks;

class PushSettingsTask extends SafeRunnable
{
	PushSettingsTask( PushSettingsUpdater oProcessor, Object oSignature, ContextDispatcher oConnection,
		PushSettingsListener oCallback, int iServiceCode )
	{
		// Signature passed to SafeRunnable; PushSettingsUpdater supplies itself here.
		super( oSignature );
		this.updater = oProcessor;
		this.oConnection = oConnection;
		this.oCallback = oCallback;
		this.oServiceCode = iServiceCode;
	}

	@Override
	public void doRun()
	{
		updater.updateIfStale( oConnection, oCallback, oServiceCode );
	}

	final PushSettingsUpdater updater;
	private final PushSettingsListener oCallback;
	private final ContextDispatcher oConnection;
	private final int oServiceCode;


}
