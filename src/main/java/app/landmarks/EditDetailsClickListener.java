/*
 * Menu click handler that activates the stored map layer with an overlay request built from the
 * editor's context. It passes an InvalidateTask made from the editor's map controller, and
 * requireNonNull throws at click time if that controller is null.
 */
package app.landmarks;

import java.util.Objects;

class EditDetailsClickListener implements ClickListener {
	final SetRouteMenu editor;
	private final MapLayer waypoint;

	EditDetailsClickListener(SetRouteMenu editor, MapLayer item) {
		this.editor = editor;
		waypoint = item;
	}

	@Override
	public void onClick_UIT(Object parent, int position) {
		waypoint.activate(OverlayRequest.of(editor.context).setSecondaryStyle(new InvalidateTask(Objects.requireNonNull(editor.mapController), this)));
	}

}
