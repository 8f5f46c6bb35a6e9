/*
 * Appends each clipboard track's segments and waypoints to the Track the target place adapts to,
 * via pasteTrackSetIntoTrack, with per-item progress and a final move or copy message.
 */
package app.landmarks;

class PasteTrackTask extends AbstractFileOperationListener
{
	final PasteController controller;

	private final Place place;

	PasteTrackTask(PasteController controller, Place place)
	{
		this.controller = controller;

		this.place = place;
	}

	@Override
	public void execute(ClipboardEntry entry, ProgressDialog task)
	{
		int items = entry.size();
		int done = 0;
		for(ClipboardContent content: entry.getContents())
		{
			controller.pasteTrackSetIntoTrack(((Track) place.adaptTo(Track.class)), content);
			done++;
			task.setRange(items, done);

			if(task.isReady())
				return;
		}
		controller.showPasteResult(controller.host, entry);
	}
}
