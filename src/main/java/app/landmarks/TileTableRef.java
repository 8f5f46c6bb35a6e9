/*
 * Immutable reference to a GeoPackage tile table by name, with an identifier that may be null.
 */
package app.landmarks;

public class TileTableRef
	{
	public final String tableName;
	public final String identifier;
	
	
	public TileTableRef(String p_tableName)
		{
		tableName = p_tableName;
		identifier = null;
		}
		
	public TileTableRef(String p_tableName, String p_identifier)
		{
		tableName = p_tableName;
		identifier = p_identifier;
		}
	}
