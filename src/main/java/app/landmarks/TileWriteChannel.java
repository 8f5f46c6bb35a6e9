/*
 * Writes tiles into a tile tree under one zoom-level node. The constructor stores the CRS in the
 * node's content at index 1 and creates the four quadrant leaves. Each tile position is then
 * resolved by TileChannel's digit walk; the overrides here create missing blocks and look tiles up
 * by uid. Every tile payload is preceded by two zero bytes.
 */
package app.landmarks;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TileWriteChannel extends TileChannel
{
	public TileWriteChannel( GroupNode branch, CoordinateOperation crs )
		throws IOException
	{
		super( branch );
		Content crsLeaf = channel.getContentAtIndex( 1 );

		DataOutputStream out = new DataOutputStream( new BufferedOutputStream( crsLeaf.openOutput( this ), 8192 ) );
		try
		{
			crs.writeTo( out );
		}
		finally
		{
			out.close();
		}

		// The quadrants use the same (20, 0) arguments as the inner blocks in findBlock.
		initQuadrants();
	}
		
	private void initQuadrants() 
		throws IOException
	{
		quadrant0 = channel.addLeaf( 0, 20, 0, null );
		quadrant1 = channel.addLeaf( 1, 20, 0, null );
		quadrant2 = channel.addLeaf( 2, 20, 0, null );
		quadrant3 = channel.addLeaf( 3, 20, 0, null );
	}
	
	public void writeTile( int tx, int ty, byte[] tile )
		throws IOException
	{
		// e.g. (123, -4) goes to quadrant1 because ty is negative, then through blocks at slots 3
		// and 2. The last digit, 1, goes to slot 11, and ty 4 becomes getContentByUid(4).
		Content tileLeaf = findTileStream( tx, ty );
		writeBytes( tileLeaf, tile );
	}
	
	public OutputStream openTileStream( int tx, int ty )
		throws IOException
	{
		return openStream( findTileStream( tx, ty ) );
	}
	
	private void writeBytes( Content tile, byte[] tileBytes ) 
		throws IOException
	{
		OutputStream out = tile.openOutput( this );
		try
		{
			// Both writers emit the same two-byte zero prefix, so tiles from writeTile and
			// openTileStream share one layout.
			out.write( 0 );
			out.write( 0 );
			out.write( tileBytes );
		}
		catch( IOException ioe )
		{
			out.close();
			throw ioe;
		}
		out.close();
	}

	private OutputStream openStream( Content tile ) 
		throws IOException
	{
		OutputStream out = tile.openOutput( this );
		try
		{
			out.write( 0 );
			out.write( 0 );
		}
		catch( IOException ioe )
		{
			out.close();
			throw ioe;
		}
		// The caller owns the returned stream and must close it.
		return out;
	}

	// creates the block when it does not exist yet
	@Override
	protected LeafNode getOrCreateBlock( LeafNode parent, int num, int ir, int it ) 
		throws IOException
	{
		LeafNode leaf = parent.getLeafAt( num );
		// ir and it come from the caller: (10, 10) for last-digit and ty blocks, (20, 0) for inner
		// tx blocks.
		if( leaf == null ) leaf = parent.addLeaf( num, ir, it, null );
		return leaf;
	}

	@Override
	protected Content getTile( LeafNode parent, int num ) 
		throws IOException
	{
		return parent.getContentByUid( num );
	}

}
