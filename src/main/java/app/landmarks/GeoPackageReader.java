/*
 * Reads GeoPackage metadata tables through SQLite to list tile tables and to build a map layer for
 * one of them. readTileTables scans gpkg_contents for 'tiles' entries and records them on the
 * file. loadLayer takes one such reference and names the map. It then reads the bounding box and
 * SRS id from gpkg_tile_matrix_set, resolves the SRS, and adds one level per gpkg_tile_matrix row.
 * A layer that ends up with no levels is returned as null.
 */
package app.landmarks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GeoPackageReader
	{
	
	/**
	 * Appends one TileTableRef per 'tiles' row in gpkg_contents to p_pkg, in cursor order. Nothing
	 * is de-duplicated, so calling it twice on the same file appends the same rows again.
	 */
	public void readTileTables(SQLiteDatabase p_dbo, GeoPackageFile p_pkg)
		{
		// first, check for valid table to import
		Cursor tmp_reader = p_dbo.rawQuery("SELECT table_name, identifier FROM gpkg_contents WHERE data_type='tiles'", null);
		if (tmp_reader!=null)
			{
			if (tmp_reader.moveToFirst())
				{
				while(!tmp_reader.isAfterLast())
					{
					String tableName = tmp_reader.getString(0);
					String identifier = tmp_reader.getString(1);
					p_pkg.addTable(new TileTableRef(tableName,identifier));
					tmp_reader.moveToNext();
					}
				}
			tmp_reader.close();
			}
		}
	
	
	public GeoPackageMap loadLayer(SQLiteDatabase p_dbo, GeoPackageFile p_ref, TileTableRef p_tableRef) throws WktParseException
		{
		// The group label is fixed. The name comes from the reference's identifier when it is set,
		// otherwise from lookupIdentifier, which falls back to the table name.
		GeoPackageMap tmp_map = new GeoPackageMap(p_ref,"GeoPackage",p_tableRef.tableName);
		if (p_tableRef.identifier!=null)
			tmp_map.getProperties().putString("name",p_tableRef.identifier);
		else
			tmp_map.getProperties().putString("name",lookupIdentifier(p_dbo, p_tableRef.tableName));
		tmp_map.getProperties().putString("map-load-src","MAP_CONTENT");
		
		// there might be only one, or none (invalid)
		Cursor tmp_matrixSetReader = p_dbo.rawQuery("SELECT srs_id, min_x, min_y, max_x, max_y FROM gpkg_tile_matrix_set WHERE table_name=?",
				new String[] { String.valueOf(p_tableRef.tableName) });
		if (tmp_matrixSetReader!=null)
			{
			try
				{
			// Only the first matrix-set row is used. With none, no levels are added and the method
			// returns null.
			if (tmp_matrixSetReader.moveToFirst())
				{
				int tmp_crsCode = tmp_matrixSetReader.getInt(0);
				double tmp_minx = tmp_matrixSetReader.getDouble(1);
				double tmp_miny = tmp_matrixSetReader.getDouble(2);
				double tmp_maxx = tmp_matrixSetReader.getDouble(3);
				double tmp_maxy = tmp_matrixSetReader.getDouble(4);
				
				// we have a zoom pyramid. but do we have a matching srs definition?
				CoordinateOperation tmp_crs = loadSrs(p_dbo, tmp_crsCode);
				
				// The SRS must be resolved before the levels, because every level's transform is
				// built on it. If loadSrs throws, the exception leaves loadLayer after the finally
				// block has closed the cursor.
				loadTileMatrices(tmp_map, p_dbo, tmp_crs, tmp_minx,tmp_miny,tmp_maxx,tmp_maxy);
				}
				}
			finally
				{
				tmp_matrixSetReader.close();
				}
			}
		
		// A table without any tile matrix rows yields null rather than an empty map.
		return tmp_map.getLevelCount()>0 ? tmp_map : null;
		}
	
	/**
	 * Resolution order is: use the WKT definition when it is non-empty. Otherwise, if an
	 * organization is present, log a concern and look the CRS up by name. With neither, or with no
	 * row, throw. The name is the upper-cased organization, a colon and the code, e.g.
	 * organization 'epsg' and code 3857 give 'EPSG:3857'.
	 */
	private CoordinateOperation loadSrs(SQLiteDatabase p_dbo, int p_crsCode) throws WktParseException
		{
		Cursor tmp_crsReader = p_dbo.rawQuery("SELECT organization, organization_coordsys_id, definition FROM gpkg_spatial_ref_sys WHERE srs_id="+p_crsCode, null);
		if (tmp_crsReader!=null)
			{
			if (tmp_crsReader.moveToFirst())
				{
				String tmp_org = StringUtils.emptyToNull(tmp_crsReader.getString(0));
				int tmp_orgCode = tmp_crsReader.getInt(1);
				String tmp_wkt = StringUtils.emptyToNull(tmp_crsReader.getString(2));
				
				// Closed here because both branches below may return and leave the method.
				tmp_crsReader.close();
				
				// A missing organization becomes '?', so code 3857 without an organization gives
				// '?:3857'.
				String tmp_crsName = (tmp_org!=null ? StringUtils.upperCase(tmp_org) : "?")+":"+tmp_orgCode;
				
				if (tmp_wkt!=null)
					return CrsRegistry.createFromWkt(tmp_crsName,tmp_wkt);
				else if (tmp_org!=null)
					{
					AppLog.logConcern(this, "_loadCrs", "missing srs definition in table 'gpkg_spatial_ref_sys' for srs id #"+p_crsCode);
					return CrsRegistry.getCrs(tmp_crsName);
					}
				}
			
			tmp_crsReader.close();
			}
		
		throw new WktParseException("srs id #"+p_crsCode+" not found in 'gpkg_spatial_ref_sys'!");
		}
	
	/**
	 * Returns the non-empty identifier of the table's 'tiles' entry in gpkg_contents. It returns
	 * the table name itself when the row is absent or the identifier is empty.
	 */
	private String lookupIdentifier(SQLiteDatabase p_dbo, String p_tableName)
		{
		Cursor tmp_reader = p_dbo.rawQuery("SELECT identifier FROM gpkg_contents "
				+"WHERE ( data_type='tiles' AND table_name=? )", new String[] { String.valueOf(p_tableName) });
		if (tmp_reader!=null)
			{
			if (tmp_reader.moveToFirst())
				{
				String tmp_s = StringUtils.emptyToNull(tmp_reader.getString(0));
				
				tmp_reader.close();
					
				if (tmp_s!=null) return tmp_s;
				}
			
			tmp_reader.close();
			}
		
		// default: table name...
		return p_tableName;
		}
	
	/**
	 * Adds one TileLevelImpl per gpkg_tile_matrix row, in ascending zoom_level order. Each level
	 * maps world coordinates to tile units with the left edge bx and top edge bY at the origin,
	 * and y growing downward. Example: pixel_x_size 10 and tile_width 256 mean a tile spans 2560
	 * world units, so sx is 1/2560. A point 5120 units right of bx then maps to x = 2.
	 */
	private void loadTileMatrices(GeoPackageMap p_map, SQLiteDatabase p_dbo, CoordinateOperation p_crs, double bx, double by, double bX, double bY)
		{
		Cursor tmp_reader = p_dbo.rawQuery("SELECT zoom_level, tile_width, tile_height, pixel_x_size, pixel_y_size, matrix_width, matrix_height "
				+"FROM gpkg_tile_matrix WHERE table_name=? ORDER BY zoom_level", new String[] { String.valueOf(p_map.getTableName()) });
		if (tmp_reader!=null)
			{
			if (tmp_reader.moveToFirst())
				{
				while(!tmp_reader.isAfterLast())
					{
					int tmp_lod = tmp_reader.getInt(0);
					
					int tmp_cols = tmp_reader.getInt(1);
					int tmp_rows = tmp_reader.getInt(2);
					
					double dx = tmp_reader.getDouble(3);
					double dy = tmp_reader.getDouble(4);
					
					int tmp_maxx = tmp_reader.getInt(5);
					int tmp_maxy = tmp_reader.getInt(6);
					
					double sx = 1/(dx*tmp_cols);
					double sy = 1/(tmp_rows*dy);
					ShiftTransform tmp_worldToScr = ShiftTransform.create(
							p_crs,
							sx, // +x = right
							-sy, // -y = up
							
							-sx*bx, // move into viewport
							sy*bY);
					
					TileLevelImpl tmp_lvl = new TileLevelImpl(
							tmp_lod,
							tmp_worldToScr);
					// The bounds are inclusive tile indices, so matrix_width 4 and matrix_height 2
					// give 0..3 by 0..1.
					tmp_lvl.setPixelBounds(new IntBounds(
							0,
							0,
							tmp_maxx-1,
							tmp_maxy-1));
					
					p_map.addLevel(tmp_lvl);

					tmp_reader.moveToNext();
					}
				}
			tmp_reader.close();
			}
		}
	}
