/*
 * Runs a paste batch into one folder place. Each clipboard entry is transferred in order, progress
 * is reported after each one, and the success message is shown only if the loop runs to the end.
 */
package app.landmarks;

import java.io.IOException;
import java.util.Iterator;

class ItemTransferTask extends AbstractFileOperationListener
	{
	private final Place source;
	final ItemTransferListener owner;

	ItemTransferTask(ItemTransferListener owner,
					 Place source)
		{
		this.owner = owner;
		this.source = source;
		}

	@Override
	public void execute(ClipboardEntry batch,
								   ProgressDialog monitor) throws IOException
		{
		int total = batch.size();

		int completed = 0;
		Iterator i = batch.getContents().iterator();
		while (i.hasNext())
			{
			ClipboardContent content = (ClipboardContent)i.next();
			ItemTransferListener.doTransferItem(this.owner,
										(FileEntry)this.source.adaptTo(FileEntry.class),
										content);
			completed++;

			monitor.setRange(total, completed);

			// When the monitor reports ready, the method returns at once, so the remaining entries
			// are skipped and no message appears. With 3 entries and a stop after the first,
			// setRange(3, 1) is the last report.
			if (monitor.isReady())
				{
				return;
				}
			}

		ItemTransferListener.doShowTransferToast(this.owner, this.owner.explorer, batch);
		}

	}
