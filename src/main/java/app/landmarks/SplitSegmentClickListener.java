/*
 * Menu click handler bound to a track and a point index. A click asks the editor to split that
 * track at the index, with no confirmation step.
 */
package app.landmarks;

class SplitSegmentClickListener implements ClickListener {
	final SetRouteMenu editor;
	private final Track route;
	private final int index;
	private final CellGroupList mapView;

	SplitSegmentClickListener(SetRouteMenu editor, CellGroupList mapView, Track route, int index) {
		this.editor = editor;
		this.mapView = mapView;
		this.route = route;
		this.index = index;
	}

	@Override
	public void onClick_UIT(Object menu, int id) {
		editor.splitSegmentHere(mapView, route, index);
	}

}
