/*
 * Resolves angular units for geodetic definitions by code or normalized description, from a
 * per-instance table of degree and grad.
 */
package app.landmarks;

import java.util.HashMap;

public class GeodeticUnits {

	public static final Unit DEGREE = Unit.create("EPSG:9122", "degree", 0.01745329251994328);

	private final HashMap unitsByName = new HashMap();

	public GeodeticUnits() {
		this.registerDefaults();
	}

	public Unit getUnit(String name) throws WktParseException{
		Unit unit = (Unit)this.unitsByName.get(CrsRegistry.normalizeKey(name));
		if (unit != null) {
			return unit;
		} else {
			// An unknown name throws WktParseException rather than returning null.
			throw new WktParseException("Unknown geodetic unit '" + name + "'!");
		}
	}

	private void register(Unit unit) {
		this.unitsByName.put(unit.getName(), unit);
		this.unitsByName.put(CrsRegistry.normalizeKey(unit.getDescription()), unit);
	}

	private void registerDefaults() {
		register(DEGREE);
		register(Unit.create("EPSG:9105", "grad", 0.01570796326794897));
	}

}
