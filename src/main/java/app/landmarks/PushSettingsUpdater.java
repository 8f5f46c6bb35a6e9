/*
 * Refreshes push settings from the server at most once per configured delay. Both entry points end
 * in updateIfStale. The UI-thread path schedules it in a PushSettingsTask with a handler
 * dispatcher, while the background path calls it directly with a direct dispatcher. updateIfStale
 * compares the time stored in push_settings.date with the delay, and fetchFromServer downloads the
 * settings, records the new time and stores push_settings.conf.
 */
package app.landmarks;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;

public class PushSettingsUpdater
{
	public PushSettingsUpdater( Context oContext )
	{
		m_oContext = oContext;
		m_oSettingsFile = new File( AppEnvironment.paths.getAppFolder() + "push_settings.conf" );
		m_oDateFile = new File( AppEnvironment.paths.getAppFolder() + "push_settings.date" );
	}

	/**
	 * The lock is the class object, not this instance, so every updater in the process shares it,
	 * together with the static updateRunning flag.
	 */
	private final Object m_oLock = PushSettingsUpdater.class;

	public void updateOnUiThread( PushSettingsListener oCallback, int iServiceCode )
	{
		try
		{
			AppLog.debugProperty( PushSettingsUpdater.this, "doUpdatePushSettings_UIT" );
			final ContextDispatcher oConnection = new ContextHandlerDispatcher( m_oContext );
			Tasks.runInThread( "PushSettingsUpdater", new PushSettingsTask( PushSettingsUpdater.this, PushSettingsUpdater.this,
				oConnection, oCallback, iServiceCode ) );
		}
		catch ( Throwable oError )
		{
			AppLog.logException( PushSettingsUpdater.this, oError, "doUpdatePushSettings_UIT" );
		}
	}

	public void updateOnBackgroundThread( PushSettingsListener oCallback, int iServiceCode )
	{
		try
		{
			AppLog.debugProperty( PushSettingsUpdater.this, "doUpdatePushSettings_BT" );
			updateIfStale( new ContextDirectDispatcher( m_oContext ), oCallback, iServiceCode );
		}
		catch ( Throwable oError )
		{
			AppLog.logException( PushSettingsUpdater.this, oError, "doUpdatePushSettings_BT" );
		}
	}

	final void updateIfStale( ContextDispatcher oConnection, PushSettingsListener oCallback, int iServiceCode )
	{
		synchronized( m_oLock )
		{
			if ( !updateRunning )
			{
				// 0 means no readable timestamp, which always triggers a fetch.
				long lLastTimeMs = readLastUpdateTime();
				boolean bContinue = false;
				if ( lLastTimeMs > 0 )
				{
					final long lCurrentTimeMs = System.currentTimeMillis();
					// The registry value is in seconds, default 86400 (one day). Example: a
					// timestamp 90000000 ms old exceeds 86400000 ms and fetches, while one 3600000
					// ms old is skipped.
					final long lDelayMs = AppEnvironment.registry.getLong(
						"core.services.push_settings.delay", 86400L ) * 1000;
					if ( lCurrentTimeMs - lLastTimeMs <= lDelayMs )
					{
						AppLog.logValue( PushSettingsUpdater.this, "no need to update push settings (age: "
							+ ( lCurrentTimeMs - lLastTimeMs ) + "ms, delay: " + lDelayMs + "ms)" );
					}
					else
					{
						AppLog.logValue( PushSettingsUpdater.this, "updating push settings from server (age: "
							+ ( lCurrentTimeMs - lLastTimeMs ) + "ms, delay: " + lDelayMs + "ms)..." );
						bContinue = true;
					}
				}
				else
				{
					AppLog.logValue( PushSettingsUpdater.this, "updating push settings from server (last time null)..." );
					bContinue = true;
				}

				if ( bContinue )
				{
					// Other threads already wait on m_oLock, so this flag only stops a reentrant
					// call on the same thread, for example from a callback. It is reset in finally
					// so that an exception from the fetch doesn't block later updates.
					updateRunning = true;
					try
					{
						fetchFromServer( oConnection, oCallback, iServiceCode );
					}
					finally
					{
						updateRunning = false;
					}
				}
			}
		}
	}

	private long readLastUpdateTime()
	{
		try
		{
			if ( m_oDateFile.exists() )
			{
				final byte oBytes[] = FileUtil2.readFileBytes( m_oDateFile );
				// Expects the file to start with the 8-byte big-endian long that
				// writeLastUpdateTime writes. A short or unreadable file falls back to 0.
				return new DataInputStream( new ByteArrayInputStream( oBytes ) ).readLong();
			}
		}
		catch ( Throwable oError )
		{
			AppLog.logSilentConcern( PushSettingsUpdater.this, "_doReadLastUpdateTimeOpt_Ms", AppLog.describe( oError ) );
		}
		return 0;
	}

	private void writeLastUpdateTime()
	{
		try
		{
			// Overwrites the date file with the current time in ms. A failure is only logged, so
			// the next check may fetch again.
			final DataOutputStream oWriter = new DataOutputStream( FileUtil2.openOutputUnbuffered( m_oDateFile ) );
			try
			{
				oWriter.writeLong( System.currentTimeMillis() );
			}
			finally
			{
				oWriter.close();
			}
		}
		catch ( Throwable oError )
		{
			AppLog.logSilentConcern( PushSettingsUpdater.this, "_doWriteLastUpdateTime_Ms", AppLog.describe( oError ) );
		}
	}

	private void storeSettings( ContextDispatcher oConnection, PushSettingsListener oCallback,
		GeoServiceCall oServiceCall, byte oBytes[] )
	{
		// A size mismatch is reported as onEmpty and leaves the stored settings file untouched.
		if ( !oServiceCall.hasExpectedSize( oBytes ) )
			oCallback.onEmpty( oConnection );
		else
		{
			try
			{
				FileUtil2.writeFileBytes( m_oSettingsFile, oBytes );
			}
			catch ( Throwable oError )
			{
				AppLog.logSilentConcern( PushSettingsUpdater.this, "_doGetNewSettings_BTS",
					"failed to write new push settings: " + AppLog.describe( oError ) );
			}

			// The callback still gets the bytes even if writing them to disk failed.
			oCallback.onSettingsReceived( oConnection, oBytes );
		}
	}

	private void fetchFromServer( ContextDispatcher oConnection, PushSettingsListener oCallback, int iServiceCode )
	{
		// The version from the registry (default 0) selects the URL that GeoServiceCall uses.
		final int iVersion = AppEnvironment.registry.getInt( "core.services.push_settings.version", 0 );
		GeoServiceCall oServiceCall = new GeoServiceCall( UrlHolder.urls.getUrl( iVersion ) );
		oServiceCall.setServiceCode( iServiceCode );
		byte oBytes[] = oServiceCall.executeForData();

		// A null reply sends no callback at all and leaves the timestamp unchanged.
		if ( oBytes != null )
		{
			// Codes 1, 2 and 1001 all record the update time, so each of them postpones the next
			// fetch by the delay. Other codes keep the old time, so the next call retries.
			switch( oServiceCall.getServiceCode() )
			{
			case 1:
				writeLastUpdateTime();
				storeSettings( oConnection, oCallback, oServiceCall, oBytes );
				AppLog.logValue( PushSettingsUpdater.this, "push settings updated..." );
				break;

			case 2:
				writeLastUpdateTime();
				oServiceCall.notifyData( oConnection, oCallback, oBytes );
				break;

			case 1001:
				writeLastUpdateTime();
				AppLog.logValue( PushSettingsUpdater.this, "push settings are up to date..." );
				break;

			default:
				oServiceCall.notifyError( oConnection, oCallback );
				break;
			}

			oServiceCall.notifyMessage( oConnection, oCallback );
		}
	}

	// ~ Members -------------------------------------------------------------------------------------------------------

	private final Context m_oContext;
	private final File m_oSettingsFile;
	private final File m_oDateFile;

	/**
	 * Static, so it is shared across instances, like the class lock that guards it.
	 */
	private static boolean updateRunning = false;
}
