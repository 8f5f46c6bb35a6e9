/*
 * Opens a popup list of a choice field's allowed values when its button is tapped, and bolds the
 * value the button now shows. The chosen value comes back through ChoiceItemListener, which writes
 * it on the button and moves focus on. Errors are logged.
 */
package app.landmarks;

import android.view.View;
import android.widget.Button;

class ChoiceClickListener implements View.OnClickListener {
	private final ArrayItem format;
	private final Button button;
	final SearchDialog dialog;

	ChoiceClickListener(SearchDialog dialog, ArrayItem format, Button button) {
		this.dialog = dialog;
		this.format = format;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		try {
			ChoiceItemListener callback = new ChoiceItemListener(this, button);
			ActionDialog menu = new ActionDialog(dialog.context);
			int id = 0;
			
			menu.setCancelButton();
			
			// Menu ids run 0, 1, 2 and so on, in the order of getParts.
			for (String c : format.getParts()) {
				ListItem row = menu.addItem(id++, c, 0);
				
				if (StringUtils.equalsIgnoreCaseNullSafe(c, button.getText().toString())) {
					row.setBold(true);
				}
			}
			
			menu.show(callback);
		} catch (Throwable t) {
			AppLog.logSilentException(this, t, "onClick");
		}
	}
}
