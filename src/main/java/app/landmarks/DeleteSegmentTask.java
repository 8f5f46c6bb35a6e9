/*
 * Runs after a segment delete is confirmed: deletes the segment through the creator's layers and
 * reports any failure. The UI refresh sits outside the try, so it runs in both cases.
 */
package app.landmarks;

class DeleteSegmentTask extends SafeTask {
	final SetRouteMenu editor;
	private final CategorySegmentData segment;

	DeleteSegmentTask(SetRouteMenu editor, Object client, CategorySegmentData segment) {
		super(client);
		this.editor = editor;
		this.segment = segment;
	}

	@Override
	public void runTask() {
		try {
			editor.creator.getLayers().doDeleteLandmark(segment, true, null);
		} catch (Throwable t) {
			ErrorHandler.reportError(editor.context, this, t, "onSegmentDelete");
		}
		editor.creator.refreshUi();
	}
}
