/*
 * ProgressDialog action that runs UidSettingsUpdater.fetchUidSettings, using the dialog's host as
 * the connection for callbacks.
 */
package app.landmarks;

class UidSettingsTask implements ProgressAction
{
	UidSettingsTask( UidSettingsUpdater oOwner, UidSettingsListener oCallback )
	{
		this.owner = oOwner;
		this.oCallback = oCallback;
	}

	@Override
	public void execute( ProgressDialog oDialog )
	{
		owner.fetchUidSettings( oDialog.getHost(), oCallback );
	}

	final UidSettingsUpdater owner;
	private final UidSettingsListener oCallback;
}
