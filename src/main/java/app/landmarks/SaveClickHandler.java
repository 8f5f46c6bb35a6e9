package app.landmarks;

class SaveClickHandler implements ClickListener {
	final ExplorerRowView editor;
	private final LandmarksPlugin session;
	private final MapLayer panel;
	private final MapCanvasView positiveAction;
	private final MapCanvasView negativeAction;

	SaveClickHandler(ExplorerRowView owner, LandmarksPlugin session, MapLayer panel, MapCanvasView target, MapCanvasView source) {
		editor = owner;
		this.session = session;
		this.panel = panel;
		positiveAction = target;
		negativeAction = source;
	}

	@Override
	public void onClick_UIT(Object sender, int what) {
		// This is read before the layer is shown, so the test sees whether its data was visible
		// at click time.
		boolean search = session.getMenus().hasDecorator(panel.getTrackData());
		session.getMenus().getDisplayManager().showLandmarkAndZoom(panel);
		// The map takes the preview's scale only when both maps exist and the data was not yet
		// visible.
		if (positiveAction != null && negativeAction != null && !search) {
			positiveAction.setScaleValue(negativeAction.getScale());
		}
	}
}
