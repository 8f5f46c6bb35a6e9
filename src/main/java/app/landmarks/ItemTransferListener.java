/*
 * Supplies paste tasks for landmark files. At construction it registers on the clipboard menu's
 * request-content event. When that event fires, onEvent answers with an ItemTransferTask if the
 * target place is a folder and the batch holds FileData, and with null otherwise. The task then
 * calls back through the static helpers to move or copy each entry and to show the closing
 * message.
 */
package app.landmarks;

import java.io.IOException;

public class ItemTransferListener implements EventListener 
	{
	private final LandmarkActions2 handler = new LandmarkActions2();
	final LandmarkExplorer explorer;
	private final RequestContentHandler eventSource;

	public ItemTransferListener(LandmarkExplorer explorer2,
								ClipboardMenu eventSource4)
		{
		this.explorer = explorer2;

		this.eventSource = eventSource4.getRequestContentHandler();
		// Registered during construction with the value 50, so the listener is attached as soon as
		// the constructor returns.
		this.eventSource.requestContentEvent.addListener(this, 50);
		}

	private AbstractFileOperationListener createTransferTask(Place place,
										   ClipboardEntry batch)
		{
		// A null result means no task is offered, for example for a place that is not a folder or
		// a batch not assignable to FileData.
		if (place instanceof FolderPlace)
			{
			if (batch.isAssignableTo(FileData.class))
				{
				return new ItemTransferTask(this, place);
				}
			}
		return null;
		}

	// Gives ItemTransferTask access to the private transfer helper.
	static void doTransferItem(ItemTransferListener listener,
							   FileEntry origin,
							   ClipboardContent content) throws IOException
		{
		listener.transferItem(origin, content);
		}

	private void transferItem(FileEntry origin,
								 ClipboardContent content) throws IOException
		{
		// Sensitive content (a cut) is moved into the origin folder; anything else is copied
		// there.
		if (content.isSensitive())
			{
			this.handler.moveLandmarkFileTo(content.getValueAs(FileData.class),
							  		LocalFolder.forFolder(origin));
			}
		else
			{
			this.handler.copyLandmarkFile(content.getValueAs(FileData.class),
										 LocalFolder.forFolder(origin));
			}
		}

	// Gives ItemTransferTask access to the private toast helper.
	static void doShowTransferToast(ItemTransferListener listener,
									Explorer explorer,
									ClipboardEntry batch)
		{
		listener.showTransferToast(explorer, batch);
		}

	private void showTransferToast(Explorer explorer,
								   ClipboardEntry batch)
		{
		// The message depends only on batch.isSingle(): one entry gets the move_success string and
		// several entries get the copy_success string.
		if (batch.isSingle())
			{
			Dialogs2.showOkMessageDialog(explorer.getActivity(),
									   StringResourceIds.core_explorer_item_move_success_s);
			}
		else
			{
			Dialogs2.showOkMessageDialog(explorer.getActivity(),
									   StringResourceIds.core_explorer_item_copy_success_s);
			}
		}

	@Override
	public void onEvent(EventSource2 source,
						  EventArgs event)
		{
		// Events from any other source are ignored, and their result is left untouched.
		if (source == this.eventSource.requestContentEvent)
			{
			event.setResult(createTransferTask((Place)event.getValue(),
											   (ClipboardEntry)event.getSecond()));
			}
		}

	}
