/*
 * Holds process-wide shared objects and the device identity. init must run before the getters that
 * depend on it. It computes the device identifier and camera flag once, passes the context to the
 * string and size formatters, and then configures the user agent and storage paths in that order.
 * describeDevice can also fill in the identifier lazily when init has not run. The identifier
 * falls back from the Android ID to the build serial to a string of build fields, with a prefix
 * recording why each earlier source was rejected.
 */
package app.landmarks;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Application environment parameters.
 * 
 */
public class AppEnvironment {

	// Shared singletons
	public static final UniqueSet uniqueSet = new UniqueSet();
	/**
	 * These are created when the class loads, so they exist before init runs; init only configures
	 * agent and paths.
	 */
	public static final SettingsStore registry = new SettingsStore();
	public static final UserAgentManager agent = new UserAgentManager();
	public static final StatsCounter counters = new StatsCounter();
	public static final CoreConfig session = new CoreConfig();
	public static final StoragePaths paths = new StoragePaths();

	// Other variables
	private static boolean initialized = false;
	private static String deviceUid = null;
	private static boolean hasCamera = true;

	/**
	 * Initialize given application data
	 */
	public static void init(Context context, ValueStore bundle, String appFolder, String packageName) {
		initialized = true;
		// The identifier and camera check run once per process; a second init keeps them but
		// repeats the remaining setup.
		if (deviceUid == null) {
			deviceUid = computeDeviceUid(context);
			hasCamera = Compat.hasCamera(context);
		}
		ResourceStrings.setContext(context);
		FileSizeFormatter.setContext(context);
		agent.init(context, packageName);
		paths.configure(context, bundle, appFolder);
	}

	public static UnitFormatter getUnitSystem() {
		return session.getUnits();
	}

	/** The time unit of the session, for dates and durations. */
	public static AbstractTimeUnit getDateFormat() {
		return session.getState();
	}

	public static String getApplicationLanguage() {
		return ResourceStrings.getString(StringIds.application_language);
	}

	/**
	 * Get the pseudo-unique identifier retrieved for this phone
	 */
	public static String getDeviceUid() {
		return deviceUid;
	}

	/**
	 * Check if the device has a camera
	 */
	public static boolean hasCamera() {
		return hasCamera;
	}

	/**
	 * Describe the current device
	 */
	public static String describeDevice(Context context) {
		// Same lazy computation as in init, so a device description works even when init was never
		// called.
		if (deviceUid == null) {
			deviceUid = computeDeviceUid(context);
			hasCamera = Compat.hasCamera(context);
		}

		return Build.MODEL + " (" + Build.BRAND
				+ "; " + Build.PRODUCT
				+ "/" + Build.DEVICE
				+ "/" + Build.BOARD
				+ "; " + (hasCamera ? "Camera" : "No_Camera")
				+ "; " + (HardwareAccelHelper.isHardwareEnabled() ? "HA" : "No_HA")
				+ "; " + deviceUid
				+ ")";
	}

	/**
	 * Check brand of Samsung or Verizon.
	 */
	public static boolean isSamsungOrVerizon() {
		return StringUtils.equalsIgnoreCaseNullSafe(Build.BRAND,
				"samsung")
				|| StringUtils.equalsIgnoreCaseNullSafe(
						Build.BRAND, "Verizon");
	}

	/**
	 * Compute a pseudo- unique identifier for this phone
	 */
	private static String computeDeviceUid(Context context) {
		String ret;
		try {
			// E stays if reading the Android ID throws; A, 9 or D mark an empty or rejected value.
			String prefix = "E";
			try {
				String name = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				name = StringUtils.emptyToNull(name);
				if (name == null) {
					prefix = "A";
				} else if (StringUtils.equalsIgnoreCaseNullSafe(name,
						"9774d56d682e549c")) {
					prefix = "9";
				} else if (StringUtils.equalsIgnoreCaseNullSafe(name,
						"DEFACE")) {
					prefix = "D";
				} else {
					return "AID" + name; // OK
				}
			} catch (Throwable t) {
				// Fall back to the serial number
			}
			try {
				// Any failure reading SERIAL appends E, so a throwing Android ID plus a throwing
				// serial lookup gives prefix EE.
				String name = ReflectionUtils.getDeclaredFieldOpt(
						(Class<?>) Build.class, "SERIAL")
						.get((Object) null).toString();
				name = StringUtils.emptyToNull(name);
				if (name == null) {
					prefix = prefix + "S";
				} else if (StringUtils.equalsIgnoreCaseNullSafe(name,
						"UNKNOWN")) {
					prefix = prefix + "U";
				} else {
					return "SER" + prefix + name; // OK
				}
			} catch (Throwable t) {
				prefix = prefix + "E";
			}
			// Example: no Android ID and serial UNKNOWN give "BLDAU/" followed by board, brand,
			// device, model and product.
			ret = "BLD" + prefix + "/" + Build.BOARD + "/" + Build.BRAND
					+ "/" + Build.DEVICE + "/" + Build.MODEL + "/"
					+ Build.PRODUCT;
		} catch (Throwable t) {
			AppLog.logException(AppEnvironment.class, t, "_doComputeDeviceUID");
			ret = "?";
		}
		return ret;
	}

}
