/*
 * Handles the confirming click of an ImportDialog. It builds a LandmarkFileHandler from the
 * creator info and the dialog's options, then passes the dialog's selected landmarks and the
 * format item to the GeoFileImporter. The target is the given LandmarkExplorer when one was
 * supplied, and the UiContext otherwise.
 */
package app.landmarks;

import android.content.DialogInterface;

class CsvExportAction extends ClickHandler
{
	final CsvTsvFileHandler feature;
	private final LandmarkExplorer layer;
	private final GeoFileImporter exporter;
	private final GeoFileImportItem format;
	private final UiContext fallbackLayer;
	
	CsvExportAction(CsvTsvFileHandler feature, Object owner, LandmarkExplorer layer, GeoFileImporter exporter, GeoFileImportItem format, UiContext fallbackLayer)
	{
		super(owner);
		this.feature = feature;
		this.layer = layer;
		this.exporter = exporter;
		this.format = format;
		this.fallbackLayer = fallbackLayer;
	}


	@Override
	public void handleClick(Object sender, int action)
	{
		// Any button other than the positive one does nothing, and the cast below assumes the
		// sender is the ImportDialog that raised the click.
		if(action == DialogInterface.BUTTON_POSITIVE)
		{
			ImportDialog dialog = (ImportDialog)sender;
			LandmarkFileHandler handler = new LandmarkFileHandler(AppEnvironment.agent.getCreatorInfo(), dialog.getOptions()); 
			if(layer != null)
				exporter.importFromFile(layer, handler, format, dialog.getSelectedLandmarks());
			else
				exporter.importFromExplorer(fallbackLayer, handler, format, dialog.getSelectedLandmarks());
		}
	}
}
