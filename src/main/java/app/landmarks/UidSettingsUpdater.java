/*
 * Fetches per-device user settings behind a ProgressDialog. updateUidSettings runs a
 * UidSettingsTask, which calls fetchUidSettings, and a reply with code 1 is checked for size and
 * written to user_settings.conf. A payload of expected size but zero data deletes the file
 * instead. Either outcome reports onUidSettingsUpdated.
 */
package app.landmarks;

import android.content.Context;

import java.io.File;

public class UidSettingsUpdater
{
	public UidSettingsUpdater( Context oContext )
	{
		m_oContext = oContext;
		m_oUserSettingsFile = new File( AppEnvironment.paths.getAppFolder() + "user_settings.conf" );
	}

	public void updateUidSettings( UidSettingsListener oCallback )
	{
		final String sDescription = ResourceStrings.getString( StringResources.core_button_update );
		final UidSettingsTask oAction = new UidSettingsTask( UidSettingsUpdater.this, oCallback );
		new ProgressDialog( m_oContext, sDescription, "UidSettingsUpdater" ).runAction( oAction );
	}

	private void storeUidSettings( ContextDispatcher oConnection, UidSettingsListener oCallback, GeoServiceCall oServiceCall,
		byte oBytes[] )
	{
		// A size mismatch goes to onEmpty without touching the file.
		if ( oServiceCall.hasExpectedSize( oBytes ) )
		{
			// A positive data size overwrites the file, and a failed write sends notifyError
			// instead of onUidSettingsUpdated. A zero data size deletes the local file.
			if ( oServiceCall.getDataSize() > 0 )
			{
				try
				{
					FileUtil2.writeFileBytes( m_oUserSettingsFile, oBytes );
				}
				catch ( Throwable oError )
				{
					AppLog.logSilentConcern( UidSettingsUpdater.this, "_doGetNewSettings",
						"failed to write new user settings: " + AppLog.describe( oError ) );
					oServiceCall.notifyError( oConnection, oCallback );
					return;
				}

				oCallback.onUidSettingsUpdated( oConnection );
				AppLog.logValue( UidSettingsUpdater.this, "server user settings updated..." );
			}
			else
			{
				m_oUserSettingsFile.delete();
				oCallback.onUidSettingsUpdated( oConnection );
				AppLog.logValue( UidSettingsUpdater.this, "user settings deleted..." );
			}
		}
		else
			oCallback.onEmpty( oConnection );
	}

	final void fetchUidSettings( ContextDispatcher oConnection, UidSettingsListener oCallback )
	{
		AppLog.logValue( UidSettingsUpdater.this, "service call: update uid settings for '" + AppEnvironment.getDeviceUid()
			+ "'" );

		// Execute service call

		GeoServiceCall oServiceCall = new GeoServiceCall( UrlHolder.urls.getUrl(), StringResources.core_button_update );
		byte oBytes[] = oServiceCall.executeForData();

		// Handle service notifications

		if ( oBytes != null )
		{
			// Only code 1 changes the file. Code 2 hands the bytes to notifyData and any other
			// code notifies an error; every reply with data then gets notifyMessage, while a null
			// reply produces no callback.
			switch( oServiceCall.getServiceCode() )
			{
			case 1:
				storeUidSettings( oConnection, oCallback, oServiceCall, oBytes );
				break;

			case 2:
				oServiceCall.notifyData( oConnection, oCallback, oBytes );
				break;

			default:
				oServiceCall.notifyError( oConnection, oCallback );
				break;
			}

			oServiceCall.notifyMessage( oConnection, oCallback );
		}
	}

	private final Context m_oContext;
	private final File m_oUserSettingsFile;
}
