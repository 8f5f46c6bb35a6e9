package app.landmarks;

import java.io.IOException;

public abstract class TileChannel
{
	protected LeafNode quadrant0 = null;
	protected LeafNode quadrant1 = null;
	protected LeafNode quadrant2 = null;
	protected LeafNode quadrant3 = null;

	protected final GroupNode channel;
		
	public TileChannel( GroupNode channel )
	{
		super();
		this.channel = channel;
	}
	
	public GroupNode getChannel()
	{
		return this.channel;
	}
		
	// picks the quadrant by the signs of the tile coordinates
	protected Content findTileStream( int tx, int ty ) 
		throws IOException
	{
		// Coordinates are made non-negative before the descent, e.g. (3, -12) goes to quadrant1 as
		// (3, 12).
		if( tx >= 0 && ty >= 0 ) 
			return findBlock( quadrant0, tx, ty ); 
		else if( tx >= 0 )
			return findBlock( quadrant1, tx, -ty );
		else if( ty >= 0 ) 
			return findBlock( quadrant2, -tx, ty );
		else
			return findBlock( quadrant3, -tx, -ty );
	}

	// walks down the tree one decimal digit of tx at a time
	protected Content findBlock( LeafNode lvl, int tx, int ty ) 
		throws IOException
	{
		// Consumes tx least significant digit first. tx=123 visits slots 3 and 2, then 11 for the
		// final digit; tx=0 goes straight to slot 10.
		int digit = tx % 10;
		int rest = tx / 10;
		if( rest == 0 )
		{
			digit += 10; // last digit uses slots offset by 10
			LeafNode child = getOrCreateBlock( lvl, digit, 10, 10 );
			if( child != null ) return findTile( child, ty );
		}
		else
		{
			LeafNode child = getOrCreateBlock( lvl, digit, 20, 0 );
			if( child != null ) return findBlock( child, rest, ty );
		}
		return null;
	}
	
	protected Content findTile( LeafNode lvl, int ty ) 
		throws IOException
	{
		// ty is consumed the same way, and its last digit picks the tile. ty=45 visits block 5,
		// then tile 4.
		int digit = ty % 10; 
		int ordinal = ty / 10; 
		if( ordinal == 0 ) 
		{
			return getTile( lvl, digit );
		}
		
		LeafNode child = getOrCreateBlock( lvl, digit, 10, 10 );
		return ( child != null ) ? findTile( child, ordinal ) : null;
	}
	
	// TileWriteChannel overrides to create missing blocks
	protected LeafNode getOrCreateBlock( LeafNode parent, int num, int ir, int it ) 
		throws IOException
	{
		// A missing block gives null, so looking up an absent tile returns null instead of
		// throwing.
		return parent.getLeafAt( num );
	}

	// TileWriteChannel overrides to look tiles up by uid
	protected Content getTile( LeafNode parent, int num ) 
		throws IOException
	{
		return parent.getContentAt( num );
	}
	
}
