/*
 * Puts landmark items on the clipboard menu as clipboard entry lists. An entry comes either from
 * one item state (its label and icon, with its tag or an explicit target) or from a selection
 * resolved against a data source. The selection variants look up each selected object's position
 * in the source and take title, icon and item from there. The mapper variant also attaches a
 * content state to each item.
 */
package app.landmarks;

public class LandmarkChangePublisher
{
	// fields ---------------------------------


	private final ClipboardMenu changeBus;


	// dynamic construction ---------------------------------


	public LandmarkChangePublisher(ClipboardMenu bus)
	{
		changeBus = bus;
	}


	// implementation ---------------------------------


	public void publishChange(ItemState item)
	{
		publishChangeFor(item, item.getTag());
	}


	public void publishChangeFor(ItemState item, Object target)
	{
		changeBus.setClipboardItem(ClipboardEntryList.of(item.getDisplayLabel(), item.getIcon(), target));
	}


	public void publishChanges(ExplorerDataSource dataSource, TypedItemList selection)
	{
		ClipboardEntryList changes = ClipboardEntryList.createEmpty();
		for (Object item : selection)
		{
			// Selected objects the source does not contain (index below zero) are skipped
			// silently.
			int pos = dataSource.indexOf(item);
			if (pos >= 0)
				changes.addItem(dataSource.getItemTitle(pos), dataSource.getIcon(pos), dataSource.getItem(pos));
		}
		// With no match the clipboard is left as it was rather than cleared; a selection of two
		// items that are both missing from the source publishes nothing.
		if (changes.size() > 0)
			changeBus.setClipboardItem(changes);
	}


	// implementation ---------------------------------


	public void publishChangeWith(ItemState item, ContentStateListener listener)
	{
		publishChangeForWith(item, item.getTag(), listener);
	}


	public void publishChangeForWith(ItemState item, Object target, ContentStateListener listener)
	{
		changeBus.setClipboardItem(ClipboardEntryList.of(item.getDisplayLabel(), item.getIcon(), target, listener));
	}


	public void publishChangesWithDefaults(ExplorerDataSource dataSource, TypedItemList selection)
	{
		ContentStateProvider defaultMapper = new NullContentStateProvider();
		publishChangesWithMapper(dataSource, selection, defaultMapper);
	}


	public void publishChangesWithMapper(
			ExplorerDataSource dataSource, TypedItemList selection, 
			ContentStateProvider mapper)
	{
		ClipboardEntryList changes = ClipboardEntryList.createSensitive();
		for (Object selectedItem : selection)
		{
			// Same lookup as publishChanges: missing objects are skipped, and the mapper is asked
			// only for items that were found.
			int pos = dataSource.indexOf(selectedItem);
			if (pos >= 0)
			{
				Object item = dataSource.getItem(pos);
				changes.addItem(
						dataSource.getItemTitle(pos), 
						dataSource.getIcon(pos), 
						item,
						mapper.getStateFor(item));
			}
		}
		if (changes.size() > 0)
			changeBus.setClipboardItem(changes);
	}



}
