/*
 * Lists importable files in the explorer under the importables title. Each row becomes an
 * ImporterDecorator, and its icon and subtitle come from the item. The multi-selection actions
 * either delete the selected files through the host or import the whole selection.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

/**
 * Every item is cast to GeoFileImportItem for cells and icons, and to FileData for subtitles.
 */
public class ImporterListProvider extends ItemListAdapter2 {
	private final LandmarkImporter importer;

	public ImporterListProvider(LandmarkImporter importer) {
		super(importer.getExplorerLandmarks());
		this.importer = importer;

		this.title = ResourceStrings.getString(StringIds.core_explorer_category_importables);
	}

	@Override
	public ItemState createLayer(UiContext activity, int position) {
		// The factory's activity argument is passed along, but the decorator is built only from
		// the importer and the item.
		return ImporterDecorator.create(activity, importer, (GeoFileImportItem)items.get(position));
	}

	@Override
	public Drawable getIcon(int position) {
		return composeIcon(getViewType(position), ((GeoFileImportItem)items.get(position)).getIcon());
	}

	@Override
	public CharSequence getItemDescription(int position) {
		return subtitle((FileData)items.get(position), true);
	}

	@Override
	public boolean hasFooter() {
		return true;
	}

	@Override
	public void renderItem(OverlayRequest menu, TypedItemList selection) {
		// Only FileData items from the selection are deleted.
		host.deleteMultipleLandmarkFiles(menu, selection.filterByType(FileData.class));
	}

	@Override
	public boolean hasLayers() {
		return true;
	}

	@Override
	public void bindItem(OverlayRequest menu, TypedItemList selection) {
		// Import receives the whole selection, unlike the delete action, which keeps only FileData
		// items.
		importer.importMultipleFiles((LandmarkExplorer)menu.getSource(), selection);
	}
}
