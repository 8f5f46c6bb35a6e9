/*
 * Holds a GeoPackage file path and the tile table references found in it.
 * GeoPackageReader.readTileTables fills the list through addTable. The absolute path serves as
 * both the label and the string form.
 */
package app.landmarks;

import java.io.File;
import java.util.ArrayList;

public class GeoPackageFile implements Labeled
	{
	private final File file;
	private final ArrayList tables = new ArrayList();
	
	public GeoPackageFile(File p_file)
		{
		file = p_file;
		}

	@Override
	public String toString()
		{
		return file.getAbsolutePath();
		}

	@Override
	public String getLabel()
		{
		return file.getAbsolutePath();
		}
		
	public File getFile()
		{ return file; }
	
	public void addTable(TileTableRef p_table)
		{ tables.add(p_table); }
	
	public boolean hasTables()
		{ return tables.size()>0; }
	
	public ArrayList getTables()
		{ return tables; }
	}
