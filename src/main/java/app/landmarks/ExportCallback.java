/*
 * Handles the confirm button of the metadata options dialog during a CSV/TSV export. It turns the
 * chosen options into an ExportRunnable and passes that to LandmarkExportMenu.exportWithDialog,
 * together with the target file and the listener.
 */
package app.landmarks;

import android.content.Context;
import android.content.DialogInterface;

import java.io.File;

class ExportCallback extends ClickHandler {
	final LandmarkExportMenu owner;
	private final Context context;
	private final File file;
	private final Task fileNamer;
	private final LandmarkNode set;

	ExportCallback(
			LandmarkExportMenu owner,
			Object context,
			Context context2,
			File selectedFile,
			Task fileNamer,
			LandmarkNode set) {
		super(context);
		this.owner = owner;
		this.context = context2;
		this.file = selectedFile;
		this.fileNamer = fileNamer;
		this.set = set;
	}

	@Override
	public void handleClick(Object arg0, int button) {
		// Other buttons do nothing. arg0 must be the MetadataOptionsDialog, or the cast throws.
		if (button == DialogInterface.BUTTON_POSITIVE) {
			MetadataOptionsDialog dialog = (MetadataOptionsDialog) arg0;
			ExportOptions options = dialog.getOptions();

			// With no columns selected (null or empty), nothing is exported and no message is
			// shown.
			if ((options.columns != null)
					&& (options.columns.length > 0)) {
				ExportTask exportTask = new ExportRunnable(
						ExportCallback.this,
						file,
						options,
						set);
				owner.exportWithDialog(context, exportTask, file, fileNamer);
			}
		}
	}
}
