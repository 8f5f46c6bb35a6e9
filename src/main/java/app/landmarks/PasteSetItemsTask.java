/*
 * Merges each clipboard item's waypoints into the SetHolder the target place adapts to, through
 * pasteSetIntoSet, counting progress per item and showing the move or copy message after the last.
 */
package app.landmarks;

class PasteSetItemsTask extends AbstractFileOperationListener
{
	final PasteController controller;

	private final Place place;

	PasteSetItemsTask(PasteController controller, Place place)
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
			controller.pasteSetIntoSet(((SetHolder) place.adaptTo(SetHolder.class)), content);
			done++;
			task.setRange(items, done);

			if(task.isReady())
				return;
		}
		controller.showPasteResult(controller.host, entry);
	}
}
