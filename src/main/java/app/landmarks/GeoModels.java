/*
 * Static registry of geo models; a lookup that allows the default falls back to the model named T,
 * or to the first registered model when no model has that name.
 */
package app.landmarks;

import java.util.Collection;

public class GeoModels
{
	public static final UnitRegistry2 registry = new UnitRegistry2();

	public static GeoModel findModel(String key, boolean allowDefault)
	{
		return (GeoModel) registry.lookup(key,
				allowDefault? "T": null);
	}

	public static GeoModel defaultModel()
	{
		return (GeoModel) registry.lookup(null, "T");
	}

	public static Collection allModels()
	{
		return registry.getAll();
	}
}
