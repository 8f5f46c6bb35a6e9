package app.landmarks;

public class PlacemarkHandler2 {
	private final UiContext context;
	private final LandmarksPlugin toolkit;

	public PlacemarkHandler2(UiContext context, LandmarksPlugin toolkit) {
		this.context = context;
		this.toolkit = toolkit;
	}

	/**
	 * With add, an overlay item matching the entry's type is added. Without it, the entry is
	 * taken off the map when it is shown. Only an unknown type on add gives false, after an error dialog.
	 */
	public boolean applyPlacemark(Entity entry, boolean add) {
		boolean success;

		if (add) {
			MapLayer group = null;

			if (entry instanceof AreData)
				group = AreaItem.obtain(toolkit.getDisplay(), (AreData)entry);
			else if (entry instanceof LandmarkData)
				group = PathItem.obtain(toolkit.getDisplay(), (LandmarkData)entry);
			else if (entry instanceof PolygonData)
				group = PolygonItem.obtain(toolkit.getDisplay(), (PolygonData)entry);
			else if (entry instanceof Feature)
				group = SimpleItem.obtain(toolkit.getDisplay(), (Feature)entry);

			// The group stays null for types not listed above.
			if (group != null) {
				toolkit.getMenus().add(group);
				success = true;
			} else {
				Dialogs2.showErrorMessage(context, ResourceStrings.getString(StringIds.core_toolkit_error) + ": Unknown placemark type '" + entry.getClass().getSimpleName() + "'");
				success = false;
			}
		} else {
			MapLayer shown = toolkit.getMenus().findByEntity(entry);
			if (shown != null)
				toolkit.getMenus().remove(shown);
			success = true;
		}

		return success;
	}
}
