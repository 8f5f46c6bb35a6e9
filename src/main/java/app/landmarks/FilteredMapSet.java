/*
 * A map set that shows a subset of another set. The filter supplies positions in the base set, and
 * each label is passed through the filter's highlighting.
 */
package app.landmarks;

public class FilteredMapSet extends MapSet
{
	private final MapSet baseSet;

	private final HighlightableList filter;


	public FilteredMapSet( MapSet mapSet, HighlightableList filter )
	{
		super( mapSet.source, mapSet.owner, mapSet.file );
		this.baseSet = mapSet;
		this.filter = filter;
	}


	@Override
	public CharSequence getLabel( int position )
	{
		return filter.highlight( getMap(position).getDisplayName() );
	}


	@Override
	protected void load()
	{
		AppLog.debugValue(this, "loading filtered map set '" + getTitle() + "'" );
		
		// The base list must be filled before filter.get(i) is used as a position into it. For
		// example, filter values 4 and 9 give a two-item list holding base maps 4 and 9.
		baseSet.ensureLoaded();

		// create list from base set
		for( int i = 0; i < filter.size(); i++ )
		{
			items.add( baseSet.getMap( filter.get(i) ) );
		}

		loaded = true;
	}
}
