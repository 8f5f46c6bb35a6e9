/*
 * Adapts an explorer data source to a TextSource, giving its item count and each position's title
 * so that a search query can be matched against titles.
 */
package app.landmarks;

public class ItemTextProvider implements TextSource 
	{
	private final ExplorerDataSource items;

	public ItemTextProvider(ExplorerDataSource items)
		{
		this.items = items;
		}

	@Override
	public int size()
		{
		return this.items.getCount();
		}

	@Override
	public CharSequence getText(int pos)
		{
		return this.items.getItemTitle(pos);
		}

	}
