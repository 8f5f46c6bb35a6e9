/*
 * Background job that measures a workspace folder and posts the formatted size to the adapter's UI
 * queue. It is tagged with the row's fill id, so a result for a row that has since been rebound to
 * another item is not shown.
 */
package app.landmarks;

import android.widget.TextView;

import java.io.File;

class SizeEstimateTask extends SafeRunnable
{
    final WorkspaceListAdapter adapter;
	private final WorkspaceItemView item;
	private final int fillId;
	private final File directory;
	private final TextView sizeView;
	
	SizeEstimateTask(final WorkspaceListAdapter adapter, final Object owner, final WorkspaceItemView item, final int fillId, final File dir, final TextView sizeView) {
		super(owner);
        this.adapter = adapter;
		this.item = item;
		this.fillId = fillId;
		this.directory = dir;
		this.sizeView = sizeView;
	}
	
	@Override
	public void doRun() {
	    // skip if the row was rebound in the meantime
	    if (item.getFillId() == fillId) {
		    // The size is computed on the pool thread. The text is then handed to
		    // SizeUpdateCallback through uiQueue instead of being set on the TextView here.
		    final String size = FileSizeFormatter.formatFileSize(FileUtil2.folderSize(directory, 1));
		    adapter.uiQueue.dispatch(new SizeUpdateCallback(this, this.item, this.fillId, this.sizeView, size));
	    }
	}
}
