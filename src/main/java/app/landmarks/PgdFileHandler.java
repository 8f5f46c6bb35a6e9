/*
 * Map-file acceptor that claims files whose extension string ends with ".pgd" and loads every map
 * of such a document into the caller's list through PgdMapLoader.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PgdFileHandler implements MapFileAcceptor
{
	private final PgdMapLoader loader;
	
	public PgdFileHandler(PgdMapLoader loader)
	{
		this.loader = loader;
	}
	
	@Override
	public boolean accepts(ArrayList maps, File file, String ext) throws IOException
 {
		// The test is case-sensitive, so an ext of ".PGD" is not accepted here.
		if( ext.endsWith(".pgd") )
		{
			// load all the maps of the PGD document
			return this.addPgdFile(maps, file);
		}
	else
		{
			 return false;
		}
 }
 
 private boolean addPgdFile(ArrayList maps, File file) throws IOException
	{
		this.loader.collectMaps(file, maps);
		// Returns true once collectMaps finishes, even when it added no maps; load errors
		// propagate as IOException.
		return true;
	}
 
}
