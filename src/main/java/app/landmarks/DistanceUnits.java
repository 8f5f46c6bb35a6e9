/*
 * Static registry of distance measures, where find falls back to the default name (initially
 * Metric) only when allowDefault is true.
 */
package app.landmarks;

public class DistanceUnits
{
	public static String defaultName;

	public static final UnitRegistry2 registry = new UnitRegistry2();

	public static Measure find(String key, boolean allowDefault)
	{
		return (Measure) registry.lookup(key, allowDefault? defaultName: null);
	}

	static
	{
		defaultName = "Metric";
	}
}
