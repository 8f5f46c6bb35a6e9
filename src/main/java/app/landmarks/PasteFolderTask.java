/*
 * Pastes each clipboard item into one storage folder via PasteController.pasteLandmarkInFolder,
 * advancing progress per item and showing the move or copy message once every item is done.
 */
package app.landmarks;

import java.io.IOException;

class PasteFolderTask extends AbstractFileOperationListener
{
	final PasteController controller;

	private final StorageFolder folder;

	PasteFolderTask(PasteController controller, StorageFolder folder)
	{
		this.controller = controller;
		this.folder = folder;
	}

	@Override
	public void execute(ClipboardEntry entry, ProgressDialog task) throws IOException
	{
		int items = entry.size();
		int done = 0;
		for(ClipboardContent content: entry.getContents())
		{
			controller.pasteLandmarkInFolder(folder, content);
			done++;
			task.setRange(items, done);

			// An early return leaves the remaining items unpasted and shows no message.
			if(task.isReady())
				return;
		}
		controller.showPasteResult(controller.host, entry);
	}
}
