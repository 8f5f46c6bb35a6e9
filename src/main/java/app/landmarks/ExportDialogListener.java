/*
 * Bridges a progress dialog to an export. The dialog calls execute, which runs the stored task and
 * hands the file to the exporter's saving step only when the task succeeded.
 */
package app.landmarks;

import java.io.File;

class ExportDialogListener implements ProgressAction
{
	// fields ----------------------------------


	final LandmarkExportHandler exporter;
	private final ExportTask action;
	private final File file;
	private final Task callback;


	// services ----------------------------------


	ExportDialogListener(
			LandmarkExportHandler exporter,
			ExportTask action, 
			File file,
			Task callback)
	{
		this.exporter = exporter;
		this.action = action;
		this.file = file;
		this.callback = callback;
	}


	@Override
	public void execute(ProgressDialog retriever)
	{
		// runExportAction logs any failure and returns false, so a failed task skips both the
		// saved-file notice and the callback.
		if (exporter.runExportAction(action))
			exporter.exportToFile(retriever.getHost(), file, callback);
	}
}
