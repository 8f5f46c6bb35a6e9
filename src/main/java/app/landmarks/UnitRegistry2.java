/*
 * Keeps units both in a name map and in a list in registration order. A lookup tries the key, then
 * the default key, then the first registered unit, and the registry fallbacks for angles,
 * distances, pressures and geo models all go through it.
 */
package app.landmarks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/** Registry of named units (pressure, distance, etc.), looked up by name
 */
public class UnitRegistry2
{
	protected final HashMap byName = new HashMap();
	protected final ArrayList entries = new ArrayList();

	public void register(UnitInfo unit)
	{
		// Null units are ignored; a duplicate name replaces the map entry, but both units stay in
		// the list.
		if(unit!=null)
		{
			byName.put(unit.getName(), unit);

			entries.add(unit);
		}
	}

	public Collection getAll()
	{
		// Returns the internal list itself, so callers see later registrations.
		return entries;
	}

	public UnitInfo lookup(String key, String defaultKey)
	{
		UnitInfo unit = findByName(key);

		if (unit != null)
			return unit;

		// Without a default key, a miss returns null and never falls back to the first entry.
		if(defaultKey==null)
			return null;

		unit = findByName(defaultKey);

		if (unit != null)
			return unit;

		if (entries.size() > 0)
			return (UnitInfo) entries.get(0);

		return null;
	}

	private UnitInfo findByName(String key)
	{
		return key != null ? (UnitInfo) byName.get(key) : null;
	}
}
