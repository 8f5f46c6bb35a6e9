/*
 * Menu click handler for a segment's color item. A click asks the editor to open a color picker
 * for that segment, and ColorChosenCallback applies the choice.
 */
package app.landmarks;

class EditColorClickListener implements ClickListener {
	final SetRouteMenu editor;
	private final CellGroupList mapView;
	private final CategorySegmentData segment;

	EditColorClickListener(SetRouteMenu editor, CellGroupList mapView, CategorySegmentData segment) {
		this.editor = editor;
		this.mapView = mapView;
		this.segment = segment;
	}

	@Override
	public void onClick_UIT(Object menu, int id) {
		editor.chooseSegmentColor(mapView, segment);
	}

}
