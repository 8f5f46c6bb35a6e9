package app.landmarks;

import java.util.HashMap;

/**
 * Datum names as OziExplorer writes them in a .map header, matched to the EPSG ids of the catalog.
 * Names it does not hold give null, and the caller then asks CrsRegistry for the name itself.
 */
public class DatumLookup
{
	private static final HashMap<String,String> ids = new HashMap<String,String>();
	static
	{
		ids.put( "european 1950", "EPSG:4230" );
		ids.put( "nad27 conus", "EPSG:4267" );
		ids.put( "ord srvy grt britn", "EPSG:4277" );
		ids.put( "pulkovo 1942 (1)", "EPSG:4284" );
		ids.put( "pulkovo 1942 (2)", "EPSG:4284" );
	}
	
	public CoordinateOperation lookup( String name ) throws WktParseException
	{
		String id = ids.get( name.trim().toLowerCase( java.util.Locale.ROOT ) );
		return id != null ? CrsRegistry.getCrs( id ) : null;
	}
}
