/*
 * Holds the current search query. On each call it wraps a source so that only items whose titles
 * match are listed; with no query, the same source object is returned.
 */
package app.landmarks;

public class SearchFilter 
	{
	private final FilterQuery filter;

	public SearchFilter()
		{
		this.filter = new FilterQuery();
		}

	public void setFilterText(String text)
		{
		this.filter.setQuery(text);
		}

	public ExplorerDataSource filter(ExplorerDataSource items)
		{
		if (this.filter.hasQuery())
			{
			return new FilteredLabelArray(items, FilteredList.create(new ItemTextProvider(items), this.filter));
			}
		return items;
		}

	}
