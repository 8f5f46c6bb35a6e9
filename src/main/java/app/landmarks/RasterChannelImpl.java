/*
 * Wraps one channel group of a MapFile. The constructor loads an optional outline from PGD_CO and
 * one ChannelLevel per child node, and it rejects channels with no levels. Bit flags in the PGD_CF
 * integer report tiling and alpha. When an outline is present, it decides which points count as
 * inside.
 */
package app.landmarks;

import java.io.IOException;
import java.util.ArrayList;

public class RasterChannelImpl
	implements RasterChannel
{
	private final MapFile owner;
	private final GroupNode channel;
	/**
	 * Holds one ChannelLevel per child of the channel, in child order, so getLevel(i) matches
	 * child i.
	 */
	private final ArrayList levels = new ArrayList();
	private final Outline outline;
	
	public RasterChannelImpl( MapFile owner, GroupNode channelGroup ) 
			throws IOException, WktParseException
	{
		super();
		this.owner		= owner;
		this.channel	= channelGroup;
		
		outline = loadOutline( channel ); // may be null
		loadLevels( channel );
		
		// Levels must be loaded before this check; errors from building a ChannelLevel propagate
		// out of loadLevels.
		if( getLevelCount() == 0 )
		{
			throw new IOException( "this channel has no zoom level!" );
		}
	}
	
	private void loadLevels( GroupNode channel ) 
		throws IOException, WktParseException
	{
		AppLog.debugProperty( this, "_doLoadLevels" );

		int levelCount = channel.getChildCount();
		for( int i = 0; i < levelCount; i++ )
		{
			AppLog.debugValue( this, "loading level #" + i );
			levels.add( new ChannelLevel( this, channel.getChild( i ) ) );
		}
	}

	/**
	 * Parse errors are logged rather than thrown, and the channel then has no outline.
	 */
	private Outline loadOutline( GroupNode channel ) 
	{
		try
		{
			PrefStore ca = channel.getData();
			String co = ca.getString( "PGD_CO" );
			if( co != null ) return Outline.parse( co );
		}
		catch( Throwable t )
		{
			AppLog.logException( this, t, "_doInitChannelOutlineOpt" );
		}
		return null;
	}
	
	public Object getSource()
	{
		return owner.getSource();
	}

	public GroupNode getChannel()
	{
		return channel;
	}

	@Override
	public int getBandCount()
	{
		// A channel is known by its uid in the file.
		return channel.getUid();
	}

	@Override
	public boolean isTiled()
	{
		// Tests bit value 2 of PGD_CF; e.g. PGD_CF 6 gives true here and in hasAlpha, and a
		// missing entry defaults to 0, which is false for both.
		return ( channel.getData().getInt( "PGD_CF", 0 ) & 2 ) != 0;
	}

	public boolean hasAlpha()
	{
		return ( channel.getData().getInt( "PGD_CF", 0 ) & 4 ) != 0;
	}

	public MapFile getOwner()
	{
		return owner;
	}
	
	public PrefStore getMetadata()
	{
		return channel.getData();
	}
	
	public int getLevelCount() 
	{
		return levels.size();
	}
	
	public ChannelLevel getLevel( int i ) 
	{
		return (ChannelLevel)levels.get( i );
	}

	public Outline getOutline()
	{
		return outline;
	}

	public AltitudePoint getOutlineBounds()
	{
		// Wraps the outline's centroid, not a bounding box; null when there is no outline.
		return ( outline != null ) ? new AltitudePoint( outline.getCentroid() ) : null;
	}
	
	public boolean isInOutline( Coordinate point )
	{
		// Without an outline, every point counts as inside.
		return( outline != null ) ? outline.contains( point ) : true;
	}
	
}
