/*
 * Adds each clipboard item, a track segment, to the Track the target place adapts to via
 * pasteTrackItemIntoTrack, with per-item progress; stopping early on a ready dialog skips the
 * final message.
 */
package app.landmarks;

class PasteTrackItemTask extends AbstractFileOperationListener
{
	final PasteController controller;

	private final Place place;

	PasteTrackItemTask(PasteController controller, Place place)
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
			controller.pasteTrackItemIntoTrack(((Track) place.adaptTo(Track.class)), content);
			done++;
			task.setRange(items, done);

			if(task.isReady())
				return;
		}
		controller.showPasteResult(controller.host, entry);
	}
}
