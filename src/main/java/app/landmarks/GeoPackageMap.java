/*
 * Tiled map source backed by a GeoPackage file, tagged with the tile table whose rows it reads.
 */
package app.landmarks;

public class GeoPackageMap extends TiledMapSource
	{
	private final String tableName;
	
	
	public GeoPackageMap(GeoPackageFile p_file, String p_group, String p_tableName)
		{
		super(p_file.getFile(), p_group);
		tableName = p_tableName;
		}

	public String getTableName()
		{ return tableName; }
	}
