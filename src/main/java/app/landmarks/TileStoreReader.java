/*
 * Opens a DocumentStore file and adds branches under its root. createZoomLevelBuilder stamps the
 * outline and import time into the metadata before handing it to a ZoomLevelBuilder. That builder
 * then opens its own branch through openLevel.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

public class TileStoreReader
{
	private DocumentStore store;
	
	public TileStoreReader( File storeFile ) 
		throws IOException
	{
		store = DocumentStore.open( storeFile, 1346847802, 10 );
	}

	public GroupNode openLevel( int branchID, PrefStore mdp ) 
		throws IOException
	{
		return store.getRoot().addChild( branchID, mdp );
	}
	
	public int getLevelCount() throws IOException
	{
		return store.getRoot().getChildCount();
	}
	
	public ZoomLevelBuilder createZoomLevelBuilder( PrefStore mdp, Outline outline ) 
		throws IOException
	{
		if( outline != null )
		{
			mdp.putString( "PGD_CO", outline.toOutlineString() );
		}
		// Milliseconds since the epoch at the time the builder is created.
		mdp.putLong( "import_time", System.currentTimeMillis() );
		return new ZoomLevelBuilder( this, mdp );
	}
	
	public void close()
	{
		store.close();
	}
	
	public void deleteStore() throws ParseIoException 
	{
		// Taken before close so that the file can still be deleted after the store is shut.
		File file = store.getFile();
		this.store.close();
		FileUtil2.deleteFile( file );
	}
	
}
