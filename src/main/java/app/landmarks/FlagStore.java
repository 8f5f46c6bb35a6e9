/*
 * Process-wide name-to-boolean store held in one static map. Names that were never set read as
 * true by default, and ensureFlag stores true only when the name is absent.
 */
package app.landmarks;

import java.util.HashMap;

public class FlagStore extends HashMap
{
	final static private FlagStore flags = new FlagStore();
	private static boolean defaultValue = true;

	public static void ensureFlag(String name)
	{
		if(!hasFlag(name))
		{
			setFlag(name, true);
		}
	}

	public static boolean hasFlag(String name)
	{
		// A stored false still counts as present.
		return flags.get(name) != null;
	}

	public static boolean isFlagSet(String name)
	{
		return getFlagOrDefault(name, defaultValue);
	}

	public static boolean getFlagOrDefault(String name, boolean defaultValue)
	{
		Boolean flag = (Boolean) flags.get(name);
		return flag != null ? flag.booleanValue() : defaultValue;
	}

	public static void setFlag(String name, boolean value)
	{
		flags.put(name, value);
    }
}
