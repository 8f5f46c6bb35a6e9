/*
 * Static registry of pressure units; when allowed, find falls back to the default name (initially
 * Pascal) and then to the first registered unit.
 */
package app.landmarks;

public class PressureUnits
{
	public static String defaultName;

	public static final UnitRegistry2 registry = new UnitRegistry2();

	public static PressureUnit find(String key, boolean allowDefault)
	{
		return (PressureUnit) registry.lookup(key,
				allowDefault? defaultName: null);
	}

	static
	{
		defaultName = "Pascal";
	}
}
