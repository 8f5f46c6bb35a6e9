/*
 * Adds each clipboard waypoint to the SetHolder the target place adapts to, via
 * pasteWaypointIntoSet, with progress per item; an early stop on a ready dialog skips the final
 * message.
 */
package app.landmarks;

class PasteWaypointsTask extends AbstractFileOperationListener
{
	final PasteController controller;

	private final Place place;

	PasteWaypointsTask(PasteController controller, Place place)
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
			controller.pasteWaypointIntoSet(((SetHolder) place.adaptTo(SetHolder.class)), content);
			done++;
			task.setRange(items, done);

			if(task.isReady())
				return;
		}
		controller.showPasteResult(controller.host, entry);
	}
}
