/*
 * Resolves linear units by code or normalized description, from a per-instance table of metre and
 * four further units, each carrying a scale factor.
 */
package app.landmarks;

import java.util.HashMap;

public class LinearUnits {

	public static final ScaleParameter METRE = ScaleParameter.create("EPSG:9001", "metre", 1.0);

	private final HashMap unitsByName = new HashMap();

	public LinearUnits() {
		this.registerDefaults();
	}

	public ScaleParameter getUnit(String name) throws WktParseException {
		ScaleParameter unit = (ScaleParameter)this.unitsByName.get(CrsRegistry.normalizeKey(name));
		if (unit != null) {
			return unit;
		} else {
			throw new WktParseException("Unknown projected unit '" + name + "'!");
		}
	}
	
	private void register(ScaleParameter unit) {
		// Each unit is reachable by its name and by its normalized description. A later unit with
		// the same key would replace the earlier one in the table.
		this.unitsByName.put(unit.getName(), unit);
		this.unitsByName.put(CrsRegistry.normalizeKey(unit.getDescription()), unit);
	}

	private void registerDefaults() {
		register(METRE);
		register(ScaleParameter.create("EPSG:9039", "clarke's link", 0.201166195164));
		register(ScaleParameter.create("EPSG:9042", "British chain (Sears 1922)", 20.11676512155263));
		register(ScaleParameter.create("EPSG:9084", "Indian yard", 0.9143985307444408));
		register(ScaleParameter.create("EPSG:9094", "Gold Coast foot", 0.3047997101815088));
	}

}
