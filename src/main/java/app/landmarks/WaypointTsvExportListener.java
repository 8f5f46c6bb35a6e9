/*
 * Menu action that exports one waypoint as TSV. It resolves a .tsv target file for the waypoint
 * and calls exportWaypoints with a tab separator; that call wraps the waypoint in a temporary set
 * and opens the options dialog.
 */
package app.landmarks;

import java.io.File;

class WaypointTsvExportListener
		implements ClickListener {

	final LandmarkExportMenu owner;
	private final Feature waypoint;
	private final ListMenuDialog menuBuilder;
	private final Task importResultsListener;

	WaypointTsvExportListener(LandmarkExportMenu owner, final Feature waypoint, ListMenuDialog menuBuilder,
			Task importResultsListener) {
		this.owner = owner;
		this.waypoint = waypoint;
		this.menuBuilder = menuBuilder;
		this.importResultsListener = importResultsListener;
	}

	@Override
	public void onClick_UIT(Object arg0, int arg1) {
		try {
			final File selectedFile = owner.displayState.resolveFileFor(waypoint, ".tsv");
			owner.exportWaypoints(
					menuBuilder.getContext(),
					waypoint,
					selectedFile,
					'\t',
					importResultsListener);
		} catch (Throwable e) {
			// Failures from resolving the file or opening the dialog are logged silently, and the
			// menu action simply ends.
			AppLog.logSilentException(this, e, "exportAsWaypoint");
		}
	}
}
