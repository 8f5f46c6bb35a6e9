/*
 * Click handler for the progress dialog's positive button. It marks the progress as cancelled and
 * disables the button, so the cancel takes effect once.
 */
package app.landmarks;

import android.view.View;
import android.widget.Button;

class CancelButtonListener implements View.OnClickListener {
    final ProgressDialog owner;
    private final Button button;

	CancelButtonListener(ProgressDialog argOwner,Button button) {
		owner = argOwner;
		this.button = button;
	}
	
	@Override
	public void onClick(View v) {
		owner.onCancelled();
		button.setEnabled(false);
	}
}
