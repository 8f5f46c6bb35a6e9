/*
 * Keeps item providers sorted by priority and returns the first that accepts a given item, or null
 * when none does.
 */
package app.landmarks;

import java.util.Iterator;

public class ExplorerProviderRegistry
{
	private final PriorityList providers = new PriorityList();
	
	public ExplorerProviderRegistry()
	{}
	
	public void register(ExplorerItemProvider provider)
	{
		providers.insertSorted(provider);
	}
	
	public ExplorerItemProvider find(Object item)
	{
		Iterator<ExplorerItemProvider> iterator = providers.iterator();
		
		while (iterator.hasNext())
		{
			ExplorerItemProvider provider = iterator.next();
			if (provider.accepts(item))
				return provider;
		}
		
		return null;
	}
}
