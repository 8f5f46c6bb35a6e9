/*
 * Explorer entry for a KML or KMZ file that can be imported but not calibrated.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

import java.io.File;

public class KmlExplorerFile extends MapFileItem
	{
	private final KmlImportModule importer;
	
	
	public KmlExplorerFile(KmlImportModule p_importer, File p_file, String p_name, Drawable p_icon)
		{
		super(p_file,p_name,p_icon);
		importer = p_importer;
		}

	@Override
	public boolean isImportable()
		{ return true; }
	
	@Override
	public void importMap(ExplorerController p_context, boolean p_asCoverage)
		{
		// Importing hands the item back to KmlImportModule, and the coverage flag is not used.
		importer.onImportableMapSelected(p_context, this);
		}

	@Override
	public boolean isCalibratable()
		{ return false; }
	}
