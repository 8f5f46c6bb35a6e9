/*
 * One importable geo file shown as an explorer item. It takes its icon from the wrapped
 * GeoFileImportItem and stays visible unconditionally. setEnabled imports that single file into
 * the explorer that owns the menu.
 */
package app.landmarks;

public class ImporterDecorator extends FileItem2 {
	private final LandmarkImporter importer;

	public static ImporterDecorator create(UiContext activity, LandmarkImporter importer, GeoFileImportItem item) {
		return new ImporterDecorator(importer, item);
	}

	protected ImporterDecorator(LandmarkImporter importer, GeoFileImportItem item) {
		super(importer.getExplorerLandmarks(), item);
		this.importer = importer;
		this.icon = ((GeoFileImportItem)this.item).getIcon();
	}

	/**
	 * Always offers the import (LandmarkActionMenu lists it for visible items).
	 */
	@Override
	public boolean isVisible() {
		return true;
	}

	@Override
	public void setEnabled(OverlayRequest menu, boolean noGroupCleanup) {
		// The menu's source is cast to LandmarkExplorer, and the noGroupCleanup flag is passed on
		// unchanged to the import.
		importer.importSingleFile((LandmarkExplorer)menu.getSource(), (GeoFileImportItem)item, noGroupCleanup);
	}
}
