/*
 * Keeps an in-memory PrefStore in step with the default SharedPreferences and with a XOR-padded
 * file in the app datastore folder. The constructor loads the file first (unless the system flag
 * Core_Skip_Fs_Prefs is set), falls back to system preferences only if the file gave nothing, then
 * listens for preference changes. Once the lifecycle started event sets lastSaveTime, outside
 * changes are copied into the store and announced through afterSettingsKeyUpdatedEvent, and each
 * connectivity event writes the whole store to both the file and system preferences. The loaded
 * Core_Version lets callers tell a fresh install or a version change.
 */
package app.landmarks;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.Map;
import java.util.Set;

public class SettingsSync implements SharedPreferences.OnSharedPreferenceChangeListener, ThemeProvider, EventListener
{
	public static final GeoPoint DEFAULT_LOCATION = new GeoPoint(-68.599999999999994d, 29.239999999999998d);

	final SettingsEvents store = new SettingsEvents();
	final PrefStore settings = new PrefStore();

	private final CoreBuilder services;
	private final Messenger lifecycle;
	private final UiContext executor;
	private final Messenger connectivity;

	/**
	 * Stays 0 until the started event; while it is 0, both saving and change handling are skipped.
	 * Afterwards it holds the time of the last start or save, which is used for the execution
	 * counter.
	 */
	private long lastSaveTime = 0;
	/**
	 * Null when no Core_Version was loaded, which isFresh treats as a first run.
	 */
	private String version = null;

	public SettingsSync(CoreBuilder services)
	{
		this.services = services;
		this.lifecycle = this.services.getMessenger();
		this.executor = services.getHost();
		this.connectivity = executor.getMessenger();

		this.lifecycle.startedEvent.addListener(this, 101);
		this.connectivity.connectivityEvent.addListener(this, 101);

		loadSettings();
	}

	private static SharedPreferences getPrefs(Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public SettingsEvents getEvents()
	{
		return store;
	}

	@Override
	public PrefStore getPrefStore()
	{
		return settings;
	}

	public boolean isFresh()
	{
		return (version == null);
	}

	/**
	 * True when fresh or when the stored version differs from the running version name; any
	 * exception yields false.
	 */
	public boolean needsUpdate()
	{
		try
		{
			return (isFresh() ? true : (!AppEnvironment.agent.getVersionName().equals(version)));
			
		} catch (Throwable ignore) {}

		return false;
	}

	// ******************************************************************************************** //
	// Settings
	//
	private void loadSettings()
	{
		// get shared preferences
		SharedPreferences store = getPrefs(services.getHost().getContext());

		// clear settings
		settings.clear();

		// load core settings from application folder
		if ( !store.getBoolean("Core_Skip_Fs_Prefs", false) )
		{
			// The skip flag is read from system preferences; saveSettings sets it there when the
			// file write fails, so the next load uses the system copy instead of a stale file.
			restoreFromAppFolder(services.getHost().getContext(), settings);
		}
		else
		{
			AppLog.logValue(this, "skipping restore of preferences from application folder...");
		}

		// load core settings from shared preferences if nothing was restored from application folder
		if ( settings.isEmpty() ) restoreFromSystem(store, settings);
		else AppLog.logValue(this, "skipping restore of preferences from system...");

		// store global settings
		settings.putString("Core_Path", AppEnvironment.paths.getStorageRoot());
		// Core_Path is overwritten with the current storage root on each load and is never taken
		// from storage.
		version = settings.getStringOr("Core_Version", (String)null);

		// Changes after this point reach onSharedPreferenceChanged, which ignores them until
		// lastSaveTime is set.
		store.registerOnSharedPreferenceChangeListener(this);
	}

	public void saveSetting(String key, Object value)
	{
		saveSystemSetting(services.getHost().getContext(), key, value);
	}

	// write a single setting directly to the system preferences
	public static void saveSystemSetting(Context context, String key, Object value)
	{
		try
		{
			SharedPreferences store = getPrefs(context);
			SharedPreferences.Editor editor = store.edit();

			writeToEditor(editor, key, value);

			editor.commit();		
		}
		catch (Throwable tr)
		{
			AppLog.logSilentException(SettingsSync.class, tr, "doUpdateSystemSetting_UIT");
		}
	}

	// retrieve preferences from application folder
	private static final String FOLDER_PREFS_EXT = ".settings";

	/**
	 * File layout: when the first byte is 0, bytes 1 to 20 are the pad and the data from offset 21
	 * is XORed with it; any other first byte means plain data after that byte. An empty file fails
	 * at contents[0] and is logged. Only a non-empty result is merged in.
	 */
	private void restoreFromAppFolder(Context context, PrefStore store)
	{
		try
		{
			File prefs = new File(AppEnvironment.paths.getDatastorePath(true) + FOLDER_PREFS_EXT);

			if ( prefs.exists() )
			{
				long start = System.currentTimeMillis();

				byte[] contents = FileUtil2.readFileBytes(prefs);
				PrefStore result = null;

				if ( contents[0] == 0 )
				{
					// get pad from file
					byte[] xorPad = new byte[20];
					System.arraycopy(contents, 1, xorPad, 0, 20);

					// apply pad
					XorPadder.xorIntoAt(contents, xorPad, 21);

					DataInputStream stream = new DataInputStream(new ByteArrayInputStream(contents));
					stream.skipBytes(21);

					result = PrefStore.read(stream, new PrefStore());
				}
				else
				{
					DataInputStream stream = new DataInputStream(new ByteArrayInputStream(contents));
					stream.skipBytes(1);

					result = PrefStore.read(stream, new PrefStore());
				}

				if ( !result.isEmpty() )
				{
					store.putAll(result);
					AppLog.logValue(this, "preferences restored from app folder in"
							+ " " + (System.currentTimeMillis() - start) + "ms");
				}
				else
				{
					AppLog.logSilentWarning(this, "_doRestoreFromAppFolder_BT",
							"preferences from application folder '" + prefs + "'"
							+ " are empty!");
				}
			}
			else
			{
				AppLog.logValue(this, "preferences from application folder '" + prefs + "'"
						+ " doesn't exist...");
			}
		}
		catch (Throwable tr)
		{
			AppLog.logSilentConcern(this, "_doRetrieveFromAppFolder_BT", AppLog.describe(tr));
		}
	}

	// save shared preferences to application folder
	private boolean saveToAppFolder(Context context, PrefStore store)
	{
		try
		{
			long start = System.currentTimeMillis();

			File prefs = new File(AppEnvironment.paths.getDatastorePath(true) + FOLDER_PREFS_EXT);
			ByteArrayOutputStream encoded = new ByteArrayOutputStream(8192);
			PrefStore.write(new DataOutputStream(encoded), store);

			byte[] xorPad = XorPadder.randomBytes(20);
			byte[] data = encoded.toByteArray();

			XorPadder.xorInto(data, xorPad); // XOR data

			OutputStream os = FileUtil2.openOutputBuffered(prefs);
			try
			{
				os.write(0x00); // xor enabled
				os.write(xorPad); // write pad
				os.write(data); // write data
			}
			finally
			{
				os.close();
			}

			AppLog.logValue(this, "preferences saved to application folder in"
					+ " " + (System.currentTimeMillis() - start) + "ms");

			return true;
		}
		catch (Throwable tr)
		{
			AppLog.logSilentConcern(this, "_doSaveToAppFolder_UIT", AppLog.describe(tr));
		}

		return false;
	}

	// retrieve preferences from store
	private void restoreFromSystem(SharedPreferences store, PrefStore prefs)
	{
		try
		{
			Map<String,?> values = store.getAll();

			if ( values.size() > 0 )
			{
				long start = System.currentTimeMillis();

				for (String key : values.keySet())
					if ( key != null )
					{
						Object value = values.get(key);
						if ( value != null ) storeValue(prefs, key, value);
					}
				
				AppLog.logValue(this, "preferences restored from system in"
						+ " " + (System.currentTimeMillis() - start) + "ms");
			}
			else
			{
				AppLog.logValue(this, "preferences from system are empty!");
			}
		}
		catch (Throwable tr)
		{
			AppLog.logSilentException(this, tr, "_doRetrieveFromSystem_BT");
		}
	}

	// save shared preferences to store
	private void saveToSystem(SharedPreferences store, PrefStore prefs)
	{
		long start = System.currentTimeMillis();

		// The listener is removed while the preferences are cleared and rewritten so that each key
		// does not bounce back through onSharedPreferenceChanged. It is re-added outside the try,
		// so it returns even when the write fails.
		store.unregisterOnSharedPreferenceChangeListener(this);

		try
		{
			SharedPreferences.Editor editor = store.edit();
			// Clearing first means keys removed from the store also disappear from system
			// preferences.
			editor.clear();

			for (String key : (Set<String>)prefs.keys())
				if ( key != null )
				{
					Object value = prefs.getObject(key);
					if ( value != null ) writeToEditor(editor, key, value);
				}
			
			editor.commit();
		}
		catch (Throwable tr)
		{
			AppLog.logSilentException(this, tr, "_doSaveToSystem_UIT");
		}

		store.registerOnSharedPreferenceChangeListener(this);

		AppLog.logValue(this, "preferences saved to system in"
				+ " " + (System.currentTimeMillis() - start) + "ms");
	}

	// store a single key-value pair
	private static void storeValue(PrefStore prefs, String key, Object value)
	{
		if ( value == null ) prefs.remove(key);
		else if ( value instanceof String )
		{
			String str = (String)value;
			if ( str.startsWith("{!bytes!}") )
			{
				prefs.putBytes(key, StringUtils.decodeBase64(str.substring("{!bytes!}".length())));
			}
			else
			{
				prefs.putString(key, str);
			}
		}
		else if ( value instanceof Long ) prefs.putLong(key, (Long)value);
		else if ( value instanceof Integer ) prefs.putLong(key, ((Integer)value).longValue());
		else if ( value instanceof Float ) prefs.putDouble(key, ((Float)value).doubleValue());
		else if ( value instanceof Boolean ) prefs.putBoolean(key, (Boolean)value);
		else if ( value instanceof Double ) prefs.putDouble(key, (Double)value);
		else
		{
			AppLog.logSilentWarning(SettingsSync.class, "_doRetrieveKeyFromSystem",
					"found unsupported value type '" + value.getClass().getSimpleName() + "'");
		}
	}

	// write the value to the store
	private static void writeToEditor(SharedPreferences.Editor editor, String key, Object value)
	{
		if ( value instanceof String ) editor.putString(key, (String)value);
		else if ( value instanceof Long ) editor.putLong(key, (Long)value);
		else if ( value instanceof Double ) editor.putFloat(key, ((Double)value).floatValue());
		else if ( value instanceof Boolean ) editor.putBoolean(key, (Boolean)value);
		else if ( value instanceof byte[] )
		{
			editor.putString(key, "{!bytes!}" + StringUtils.encodeBase64((byte[])value));
		}
		else if ( value instanceof Integer ) editor.putInt(key, (Integer)value);
		else if ( value instanceof Float ) editor.putFloat(key, (Float)value);
	}

	// check if the values differ
	private static boolean differs(Object val1, Object val2)
	{
		if ( val1 != null || val2 != null )
			if ( val1 == null || val2 == null || !val2.equals(val1) ) return true;

		return false;
	}

	// ******************************************************************************************** //
	// Events
	//
	@Override
	public void onEvent(EventSource2 source, EventArgs args)
	{
		// connectivityEvent, which the activity fires when it stops, triggers a full save, but only
		// once the started event has set lastSaveTime.
		if ( source == this.connectivity.connectivityEvent )
		{
			if ( lastSaveTime > 0 ) saveSettings(services.getHost().getContext());
		}
		else if ( source == this.lifecycle.startedEvent )
		{
			// Marks the start of timing and enables change handling and saving.
			lastSaveTime = System.currentTimeMillis();
		}
	}

	/**
	 * Copies a changed system value into the store when it differs; a removed key arrives as null
	 * and is removed. The event fires directly on the main thread and goes through the executor
	 * otherwise.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
	{
		try
		{
			if ( lastSaveTime > 0 )
			{
				if ( key != null )
				{
					Object value1 = settings.getObject(key);
					Object value2 = prefs.getAll().get(key);

					if ( differs(value1, value2) )
					{
						storeValue(settings, key, value2);

						if ( ThreadUtils.isMainThread() )
						{
							EventDispatcher.fireEvent(store.afterSettingsKeyUpdatedEvent,
									settings, key);
						}
						else
						{
							executor.dispatch(new SettingsSaveTask(this, this, key));
						}
					}
				}
			}
		}
		catch (Throwable th)
		{
			AppLog.logSilentException(this, th, "onSharedPreferenceChanged");
		}
	}

	/**
	 * beforeSettingsSavedEvent fires first so listeners can put final values into the store.
	 * Core_Version and the skip flag are set before saveToSystem writes them out. The file is
	 * written before the flag is updated, which is fine because loadSettings reads the flag only
	 * from system preferences.
	 */
	private void saveSettings(Context context)
	{
		try {
			SharedPreferences store = getPrefs(context);

			EventDispatcher.fireEvent(this.store.beforeSettingsSavedEvent, settings);

			// calculate execution time
			long now = System.currentTimeMillis();
			// Whole seconds since the last start or save; 90400 ms gives 90.
			long exe = Math.round((now - lastSaveTime) / 1000.0);
			lastSaveTime = now;

			AppEnvironment.counters.add("STA_EXE", exe);

			// update version info
			settings.putString("Core_Version", AppEnvironment.agent.getVersionName());

			// save core preferences in application folder
			if ( saveToAppFolder(context, settings) ) settings.putBoolean("Core_Skip_Fs_Prefs", false);
			else settings.putBoolean("Core_Skip_Fs_Prefs", true);

			saveToSystem(store, settings);

		} catch (Throwable tr) {
			AppLog.logSilentException(this, tr, "_doSavePreferences_UIT");

		}
	}

}
