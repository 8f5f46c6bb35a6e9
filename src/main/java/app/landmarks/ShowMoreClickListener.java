/*
 * Handler for the neutral "more" button of a FormDialog with a hidden panel. It reveals the panel
 * and hides the button itself, so the panel opens once and this listener never collapses it.
 */
package app.landmarks;

import android.view.View;
import android.widget.Button;

class ShowMoreClickListener extends ViewClickListener {
    final FormDialog owner;
	private final Button button;
	
	ShowMoreClickListener(FormDialog argOwner,Object task,Button button) {
		super(task);
		owner = argOwner;
		this.button = button;
	}

	@Override
	public void handleClick(View view) {
		owner.hiddenPanel.setVisibility(View.VISIBLE);
		button.setVisibility(View.GONE);
	}	
}
