/*
 * Creates one RASTER channel branch in a TileStoreReader's store and adds zoom-level nodes under
 * it, each turned into a TileWriteChannel. The metadata objects passed in are written to directly.
 */
package app.landmarks;

import java.io.IOException;
import java.util.ArrayList;

public class ZoomLevelBuilder
{
	private final ArrayList zoomLevels = new ArrayList();
	private final GroupNode store;

	public ZoomLevelBuilder( TileStoreReader tsr, PrefStore mdp ) 
		throws IOException
	{
		if( mdp == null )throw new NullPointerException( "metadata" );
		// RasterChannelFactory checks this type marker before building a RasterChannelImpl.
		mdp.putString( "PGD_CT", "RASTER" );
		store = tsr.openLevel( 21, mdp );
	}
	
	public TileWriteChannel createZoomLevel( int zlNumber, CoordinateOperation crs, IntPoint gridSize, 
			PrefStore mdp, Outline outline, IntBounds cropping ) 
		throws IOException
	{
		AppLog.debugProperty( this, "doCreateZoomLevel" );

		if( outline != null )
		{
			mdp.putString( "PGD_CO", outline.toOutlineString() );
		}
		if( cropping != null )
		{
			mdp.putString( "PGD_CB", cropping.serialize() );
		}

		// The grid size is stored as longs under PPTX and PPTY. These keys, like the optional
		// outline and cropping keys above, are written before the node is created with this
		// metadata.
		mdp.putLong( "PPTX", gridSize.x );
		mdp.putLong( "PPTY", gridSize.y );
		
		GroupNode node = store.addChild( zlNumber, 5, mdp );
		TileWriteChannel zlChannel = new TileWriteChannel( node, crs );
		zoomLevels.add( zlChannel );
		return zlChannel;
	}
	
	public void delete() 
	{
		try
		{
			// Failures are logged and swallowed, so the caller gets no error.
			store.delete();
		}
		catch( Throwable t )
		{
			AppLog.logSilentException( this, t, "delete" );
		}
	}
	
}
