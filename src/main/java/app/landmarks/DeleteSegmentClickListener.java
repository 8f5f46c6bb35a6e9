/*
 * Menu click handler that holds a segment, its display title and the menu list. A click does not
 * delete anything; it asks the editor to show a delete confirmation for that segment.
 */
package app.landmarks;

class DeleteSegmentClickListener implements ClickListener {
	final SetRouteMenu editor;
	private final CategorySegmentData segment;
	private final CharSequence title;
	private final CellGroupList mapView;

	DeleteSegmentClickListener(SetRouteMenu editor, CellGroupList mapView, CategorySegmentData segment, CharSequence title) {
		this.editor = editor;
		this.mapView = mapView;
		this.segment = segment;
		this.title = title;
	}

	@Override
	public void onClick_UIT(Object menu, int id) {
		editor.confirmDeleteSegment(mapView, segment, title);
	}

}
