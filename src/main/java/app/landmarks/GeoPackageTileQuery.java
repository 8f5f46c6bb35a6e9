/*
 * Fetches one tile blob from a GeoPackage tile table by zoom level, column and row, through the
 * SQLite tile provider's query hook.
 */
package app.landmarks;

public class GeoPackageTileQuery extends SqliteTileProvider
	{
	private final String tableName;

	public GeoPackageTileQuery(GeoPackageMap p_map)
		{
		super(p_map);
		tableName = p_map.getTableName();
		}

	@Override
	protected String buildQuery(int p_tx, int p_ty, int p_lod)
		{
		// the table name is quoted as an identifier
		return "SELECT tile_data FROM \""+String.valueOf(tableName).replace("\"","\"\"")+"\" WHERE zoom_level="+p_lod+" AND tile_column="+p_tx+" AND tile_row="+p_ty;
		}	
	}
