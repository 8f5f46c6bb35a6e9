/*
 * Creates explorer items for KML and KMZ files, labelling and badging each with its type. Any
 * other name yields null.
 */
package app.landmarks;

import java.io.File;

public class KmlFileFactory implements MapItemFactory
	{
	private final KmlImportModule importer;
	
	public KmlFileFactory(KmlImportModule p_importer)
		{
		importer = p_importer;
		}
	
	@Override
	public MapFileItem createMapItem(final File p_file, String p_name)
		{
		// The suffix test is case-sensitive, so a name like 'MAP.KML' is not matched.
		if (p_name.endsWith(".kml"))
			{
			return new KmlExplorerFile(importer, p_file,
					ResourceStrings.getString(StringResourceIds.core_explorer_name_file_typed_1p,"KML"),
					TextIcons.textIcon(DrawableIds.atk_toolkit_explorer_cell_file_map_36,"KML"));
			}
		else if (p_name.endsWith(".kmz"))
			{
			return new KmlExplorerFile(importer,p_file,
					ResourceStrings.getString(StringResourceIds.core_explorer_name_file_typed_1p,"KMZ"),
					TextIcons.textIcon(DrawableIds.atk_toolkit_explorer_cell_file_map_36,"KMZ"));
			}
		else
			return null;
		}
	}
