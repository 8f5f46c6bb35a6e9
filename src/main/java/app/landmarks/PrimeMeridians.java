/*
 * Resolves prime meridians by code or normalized description, from a per-instance table built from
 * Greenwich and five further meridians, each with its value.
 */
package app.landmarks;

import java.util.HashMap;

public class PrimeMeridians {

	public static final DoubleParameter GREENWICH = DoubleParameter.create("EPSG:8901", "greenwich", 0.0);

	private final HashMap meridiansByName = new HashMap();

	public  PrimeMeridians() {
		this.registerDefaults();
	}

	public DoubleParameter getMeridian(String name) throws WktParseException {
		DoubleParameter meridian = (DoubleParameter)this.meridiansByName.get(CrsRegistry.normalizeKey(name));
		if (meridian != null) {
			return meridian;
		} else {
			throw new WktParseException("Unknown prime meridian '" + name + "'!");
		}
	}
	
	private void register(DoubleParameter meridian) {
		this.meridiansByName.put(meridian.getName(), meridian);
		this.meridiansByName.put(CrsRegistry.normalizeKey(meridian.getDescription()), meridian);
	}

	private void registerDefaults() {
		register(GREENWICH);
		// Each meridian is reachable by its code and by its normalized description. An unknown
		// name throws WktParseException.
		register(DoubleParameter.create("EPSG:8902", "lisbon", -9.131906111111));
		register(DoubleParameter.create("EPSG:8903", "paris", 2.33722917));
		register(DoubleParameter.create("EPSG:8906", "rome", 12.452333333333));
		register(DoubleParameter.create("EPSG:8908", "jakarta", 106.8077194444444));
		register(DoubleParameter.create("EPSG:8914", "paris rgs", 2.337208333333333));
	}

}
