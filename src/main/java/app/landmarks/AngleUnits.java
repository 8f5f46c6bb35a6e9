/*
 * Static registry of slope units, where find falls back to the default name (initially Sl_Percent)
 * only when allowDefault is true.
 */
package app.landmarks;

public class AngleUnits
{
	public static String defaultName;

	public static final UnitRegistry2 registry = new UnitRegistry2();

	public static AngleUnit2 find(String key, boolean allowDefault)
	{
		return (AngleUnit2) registry.lookup(key,
				allowDefault? defaultName: null);
	}

	static
	{
		defaultName = "Sl_Percent";
	}
}
