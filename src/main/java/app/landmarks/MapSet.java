package app.landmarks;

import java.io.File;
import java.util.ArrayList;

public abstract class MapSet implements LabelProvider
{
	protected final TileProvider source;

	protected final ArrayList items = new ArrayList();

	protected final MapCacheDirs owner;

	protected boolean loaded;

	protected final File file;


	public MapSet( TileProvider source, MapCacheDirs owner, File file )
	{
		this.loaded = false;
		this.source = source;
		this.owner = owner;
		this.file = file;
	}

	@Override
	public String toString()
	{
		return getTitle();
	}

	public String getName()
	{
		// This matches getSourceName(source), so a set can be found from its provider alone.
		return source.getPath();
	}

	public static String getSourceName( TileProvider source )
	{
		return source.getPath();
	}

	public String getTitle()
	{
		return source.getTitle();
	}

	public String getDescription()
	{
		return source.getCopyright();
	}


	@Override
	public int getCount()
	{
		return items.size();
	}


	public OnlineMapItem getMap( int position )
	{
		return (OnlineMapItem) items.get( position );
	}
	
	@Override
	public CharSequence getLabel( int position )
	{
		return ((OnlineMapItem)items.get( position )).getDisplayName();
	}

	/**
	 * Used to iterate over the map list.
	 * 
	 * @return the list of maps in this set
	 */
	public Iterable getMaps()
	{
		return items;
	}

	public void ensureLoaded()
	{
		// load runs only while loaded is false, so a subclass must set the flag to avoid
		// rebuilding the list.
		if( !loaded )
			load();
	}
	
	protected abstract void load();


	public boolean hasVisibleMap()
	{
		// An unloaded set reports false without loading. Otherwise the check stops at the first
		// map that has a tile cache.
		if( loaded )
			for(OnlineMapItem map : (Iterable<OnlineMapItem>)items)
			{
				if( TileCache.cacheExists( map ) )
				{
					return true;
				}
			}

		return false;
	}


	public TileProvider getSource()
	{
		return source;
	}


	/**
	 * @return the map set file
	 */
	public File getFile()
	{
		return file;
	}
}
