/*
 * Pastes each clipboard item's points into the CategorySegmentData the target place adapts to, via
 * pasteLocationsIntoTrack, with per-item progress and a final move or copy message.
 */
package app.landmarks;

class PasteLocationsTask extends AbstractFileOperationListener
{
	final PasteController controller;

	private final Place place;

	PasteLocationsTask(PasteController controller, Place place)
	{
		this.controller = controller;

		this.place = place;
	}

	@Override
	public void execute(ClipboardEntry entry, ProgressDialog task)
	{
		// For 3 items, setRange is called as (3, 1), (3, 2), then (3, 3).
		int items = entry.size();
		int done = 0;
		for(ClipboardContent content: entry.getContents())
		{
			controller.pasteLocationsIntoTrack(((CategorySegmentData) place.adaptTo(CategorySegmentData.class)), content);
			done++;
			task.setRange(items, done);

			if(task.isReady())
				return;
		}
		controller.showPasteResult(controller.host, entry);
	}
}
