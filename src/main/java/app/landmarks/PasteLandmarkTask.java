package app.landmarks;

import java.io.IOException;

/**
 * Pastes the one FileEntry clipboard content into the target folder, then shows the move or copy
 * message.
 */
class PasteLandmarkTask extends AbstractFileOperationListener
{
	final PasteController controller;

	private final StorageFolder folder;

	PasteLandmarkTask(PasteController controller, StorageFolder folder)
	{
		this.controller = controller;
		this.folder = folder;
	}

	@Override
	public void execute(ClipboardEntry entry, ProgressDialog task) throws IOException
	{
		controller.pasteFolderInFolder(folder, entry.getContent(), task);

		controller.showPasteResult(controller.host, entry);
	}
}
