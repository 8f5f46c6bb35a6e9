/*
 * UI-queue step that writes a computed size into the row's label. It checks the fill id again
 * because the row may have been rebound between the measurement and this callback.
 */
package app.landmarks;

import android.widget.TextView;

class SizeUpdateCallback implements Task
{
    final SizeEstimateTask task;
	private final WorkspaceItemView item;
	private final int fillId;
	private final TextView sizeView;
	private final String sizeText;
	
	SizeUpdateCallback(final SizeEstimateTask theTask, final WorkspaceItemView item, final int fillId, final TextView sizeView, final String sizeTxt) {
		super();
        task = theTask;
		this.item = item;
		this.fillId = fillId;
		this.sizeView = sizeView;
		this.sizeText = sizeTxt;
	}
	
	@Override
	public void execute() {
	    // Example: a size measured with id 3 arrives after the row was rebound and its id became
	    // 4, so the text is dropped and the new bind's label stays.
	    if (item.getFillId() == fillId) {
		    sizeView.setText(sizeText);
	    }
	}
}
