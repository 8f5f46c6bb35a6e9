package app.landmarks;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Key-value store for dynamic application settings.
 * Provides lookup and normalization for keys; backed by an in-memory map.
 */
public class SettingsStore {

	/**
	 * Keys are always stored in normalized form and values are Strings. Every accessor normalizes
	 * its key, so callers may use any spelling.
	 */
	private final HashMap entries = new HashMap();

	/**
	 * These are built at construction and replaced by applyToCore when the registry holds the
	 * matching keys.
	 */
	public String userAgentFetch = UserAgentBuilder.buildUserAgent();
	public String userAgentBulk = UserAgentBuilder.buildUserAgent();

	/**
	 * Removes spaces, turns '_' into '.', trims and lowercases. For example
	 * "Core_User_Agent.Fetch" becomes "core.user.agent.fetch", the same as
	 * "core.user_agent.fetch".
	 */
	private String normalizeKey( String key ) {

		String k = StringUtils.replaceText( key, " ", "" );
		k = StringUtils.replaceText( k, "_", "." );
		k = StringUtils.trimToNull( k );
		return StringUtils.lowerCase( k );
	}

	/**
	 * Reads from AppEnvironment.registry, not necessarily this instance. Some fallbacks are the
	 * current static values, so an absent key leaves that setting unchanged.
	 */
	public void applyToCore() {

		userAgentFetch = AppEnvironment.registry.getString( "core.user_agent.fetch", userAgentFetch );
		userAgentBulk = AppEnvironment.registry.getString( "core.user_agent.bulk", userAgentBulk );

		AngleUnit.setPrecision( AppEnvironment.registry.getInt( "core.bearing.decimals", 1 ) );
		AngleUnit.setDirectionLabels( AppEnvironment.registry.getString( "core.bearing.cardinals", ResourceStrings.getString( StringIds.core_utils_units_cardinals_abbrev ) ) );

		GeoUtils.useAltitude = AppEnvironment.registry.getBoolean( "core.distances.include_elevations", GeoUtils.useAltitude );

		DecimalDegreesSystem.setPrecision( AppEnvironment.registry.getInt( "core.crs.d.decimals", 6 ) );
		DegreesMinutesSecondsSystem.setPrecision( AppEnvironment.registry.getInt( "core.crs.dms.decimals", 2 ) );
		PlusCodeLimits.setDisplayPrecision( AppEnvironment.registry.getInt( "core.crs.olc.display_precision", PlusCodeLimits.displayPrecision ) );
		GeohashSystem.setDisplayPrecision( AppEnvironment.registry.getInt( "core.crs.geohash.display_precision", GeohashSystem.displayPrecision ) );
		GeohashSystem.setInputPointPrecision( AppEnvironment.registry.getInt( "core.crs.geohash.input_point_precision", GeohashSystem.inputPointPrecision ) );
	}

	public void applyBearingCardinals() {

		AngleUnit.setDirectionLabels( AppEnvironment.registry.getString( "core.bearing.cardinals",
				ResourceStrings.getString( StringIds.core_utils_units_cardinals_abbrev ) ) );
	}

	/**
	 * Returns the previous value stored under the normalized key, or null.
	 */
	public String put( String key, String value ) {
		return (String)entries.put( normalizeKey( key ), value );
	}

	/**
	 * Stores the given key-value pair. If the key already exists, an increasing
	 * numeric suffix is appended until a free key is found.
	 */
	public void addWithSuffix( String key, String value ) {

		// For example, with "a" and "a.1" present, the value is stored as "a.2". Existing values
		// are never overwritten.
		String k = normalizeKey( key );

		if( entries.containsKey( k ) ) {
			int suffix = 1;
			while( entries.containsKey( k + "." + suffix ) ) {
				suffix++;
			}
			k = k + "." + suffix;
			put( k, value );
		} else {
			put( k, value );
		}
	}

	/**
	 * Retrieves all values associated with the given base key. Suffixed keys (e.g.
	 * {@code key.1}, {@code key.2}, ...) are collected sequentially until the first
	 * missing suffix. Returns {@code null} if no value was stored for the base key.
	 */
	public ArrayList getAll( String key ) {

		// Collection stops at the first gap: if "a.1" is missing, "a.2" is not returned even when
		// present.
		String k = normalizeKey( key );

		String value = (String)entries.get( k );
		ArrayList result = null;
		if( value != null ) {
			result = new ArrayList();
			result.add( value );

			int suffix = 1;
			while( true ) {
				String suffixedValue = (String)entries.get( k + "." + suffix );
				if( suffixedValue == null )
					break;
				result.add( suffixedValue );
				suffix++;
			}
		}
		return result;
	}

	public String getString( String key, String defaultValue ) {

		String value = (String)entries.get( normalizeKey( key ) );
		return value == null ? defaultValue : value;
	}

	public boolean getBoolean( String key, boolean defaultValue ) {

		boolean result = defaultValue;
		String value = (String)entries.get( normalizeKey( key ) );
		if( value != null ) {
			// Only "1" or "true" in any case gives true. Any other present value, such as "yes",
			// gives false rather than the default.
			result = "1".equals( value ) || "true".equalsIgnoreCase( value );
		}
		return result;
	}

	public int getInt( String key, int defaultValue ) {

		int result = defaultValue;
		try {
			String value = (String)entries.get( normalizeKey( key ) );
			if( value != null ) {
				// An unparseable value is logged and the default is returned.
				result = Integer.parseInt( value );
			}
		} catch( Throwable ex ) {
			AppLog.logSilentException( this, ex, "getInt('" + normalizeKey( key ) + "')" );
		}
		return result;
	}

	public long getLong( String key, long defaultValue ) {

		long result = defaultValue;
		try {
			String value = (String)entries.get( normalizeKey( key ) );
			if( value != null ) {
				result = Long.parseLong( value );
			}
		} catch( Throwable ex ) {
			AppLog.logSilentException( this, ex, "getInt('" + normalizeKey( key ) + "')" );
		}
		return result;
	}

	public float getFloat( String key, float defaultValue ) {

		float result = defaultValue;
		try {
			String value = (String)entries.get( normalizeKey( key ) );
			if( value != null ) {
				// The value is parsed as a double and then narrowed to float.
				result = (float)Double.parseDouble( value );
			}
		} catch( Throwable ex ) {
			AppLog.logSilentException( this, ex, "getFloat('" + normalizeKey( key ) + "')" );
		}
		return result;
	}

	public void clear() {
		entries.clear();
	}

	/**
	 * Processes settings from an external file.
	 * The method opens the specified file, parses key-value pairs, and adds them to the
	 * current
	 * settings. If multiple entries share the same key, a unique suffix is appended to
	 * distinguish them.
	 */
	public void appendFromFile( File file ) {

		// Entries added before a failure remain in the store.
		try {
			LineReader reader = FileUtil2.openTextFileReader( file );
			loadLines( file.getName(), reader );
			reader.close();
		} catch( Throwable ex ) {
			AppLog.logSilentConcern( this, "doAppendSettingsFromFile", AppLog.describe( ex ) );
		}
	}

	/**
	 * Appends settings from the given data array.
	 * The method reads through the data, parses key-value pairs, and adds them to the
	 * existing settings.
	 */
	public void appendFromData( String name, byte[] data ) {

		try {
			LineReader reader = FileUtil2.openTextReader( new ByteArrayInputStream( data ) );
			loadLines( name, reader );
			reader.close();
		} catch( Throwable ex ) {
			AppLog.logSilentConcern( this, "doAppendSettingsFromData", AppLog.describe( ex ) );
		}
	}

	private void loadLines( String name, LineReader reader ) throws IOException {

		long startTime = System.currentTimeMillis();
		int count = 0;
		while( true ) {
			String line = reader.readLine();
			if( line == null )
				break;
			// Skips empty lines and lines starting with '#'. Lines with no '=' or with '=' in the
			// first position are also skipped.
			if( line.length() > 0 && line.charAt( 0 ) != '#' ) {
				int pos = line.indexOf( '=' );
				if( pos > 0 ) {
					// A blank value skips the line. For example "bearing_decimals = 2" stores "2"
					// under "bearing.decimals", and a repeated key gets a numeric suffix.
					String value = StringUtils.trimToNull( line.substring( pos + 1 ) );
					if( value != null && value.length() > 0 ) {
						String key = normalizeKey( line.substring( 0, pos ) );
						AppLog.logValue( this, "- " + key + "=" + value );
						addWithSuffix( key, value );
						count++;
					}
				}
			}
		}
		AppLog.logValue( this, count + " setting(s) loaded from '" + name + "' in "
				+ (System.currentTimeMillis() - startTime) + "ms" );
	}
}
