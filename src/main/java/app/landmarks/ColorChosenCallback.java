/*
 * Stores the picked color string under the segment's "color" tag, then invalidates the editor's
 * map canvas so it is redrawn. Any throwable is sent to the error reporter rather than propagated.
 */
package app.landmarks;

class ColorChosenCallback implements ColorListener {
	final SetRouteMenu editor;
	private final CategorySegmentData segment;

	ColorChosenCallback(SetRouteMenu editor, CategorySegmentData segment) {
		this.editor = editor;
		this.segment = segment;
	}

	@Override
	public void onColorSelected(String color) {
		try {
			segment.getTagMap().putString("color", color);
			editor.mapController.invalidateCanvas();
		} catch (Throwable t) {
			ErrorHandler.reportError(editor.context, this, t, "onColorChoosen");
		}
	}

}
