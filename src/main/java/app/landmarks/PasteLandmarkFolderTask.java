/*
 * Pastes the clipboard's one content, read as a CachedPrimitive folder, into the target folder in
 * a single call that gets the progress dialog, then shows the move or copy message.
 */
package app.landmarks;

import java.io.IOException;

class PasteLandmarkFolderTask extends AbstractFileOperationListener
{
	final PasteController controller;

	private final StorageFolder folder;

	PasteLandmarkFolderTask(PasteController controller, StorageFolder folder)
	{
		this.controller = controller;
		this.folder = folder;
	}

	@Override
	public void execute(ClipboardEntry entry, ProgressDialog task) throws IOException
	{
		controller.pasteLandmarkFolderInFolder(folder, entry.getContent(), task);

		controller.showPasteResult(controller.host, entry);
	}
}
