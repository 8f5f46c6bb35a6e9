/*
 * Merges each clipboard item's waypoints into the waypoint set of the Track the target place
 * adapts to, reusing pasteSetIntoSet, with per-item progress and a closing move or copy message.
 */
package app.landmarks;

class PasteTrackSetItemsTask extends AbstractFileOperationListener
{
	final PasteController controller;

	private final Place place;

	PasteTrackSetItemsTask(PasteController controller, Place place)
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
			controller.pasteSetIntoSet(((Track) place.adaptTo(Track.class)).getWaypointSet(), content);
			done++;
			task.setRange(items, done);

			if(task.isReady())
				return;
		}
		controller.showPasteResult(controller.host, entry);
	}
}
