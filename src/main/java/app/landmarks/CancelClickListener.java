/*
 * Dialog-level handler for the Cancel button that ProgressDialog.addCancelButton registers. It
 * only flags the owning progress as cancelled.
 */
package app.landmarks;

import android.content.DialogInterface;

class CancelClickListener extends DialogClickListener {
    final ProgressDialog owner;
	
	CancelClickListener(ProgressDialog argOwner,Object task) {
		super(task);
		owner = argOwner;
	}

	@Override
	public void handleClick(DialogInterface dialog, int which) {
		owner.onCancelled();
	}	
}
