/*
 * Opens the registration URL held in the dialog's export button tag on click.
 * StringUtils.emptyToNull is applied to the tag first, and nothing opens when the result is null.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;

class CopyClickListener extends ViewClickListener {

	private final Context context;


	CopyClickListener(final AutoRoutingDialog dialog, final Object host, final Context context) {
		super(host);
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void handleClick(final View source) {
		String exportUrl = (String)this.dialog.exportButton.getTag();
		exportUrl = StringUtils.emptyToNull(exportUrl);
		if (exportUrl != null) {
			IntentHelper.openUrl(this.context, exportUrl);
		}
	}


	final AutoRoutingDialog dialog;

}
