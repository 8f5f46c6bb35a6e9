/*
 * Base for landmark exporters. The three menu hooks add nothing unless a subclass overrides them,
 * and the default priority is 50. exportWithDialog runs an export task inside a progress dialog
 * through ExportDialogListener, which calls runExportAction and, on success, exportToFile.
 */
package app.landmarks;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

public abstract class LandmarkExportHandler implements Prioritized
{
	// construction


	public LandmarkExportHandler() { }


	// implementation


	public void populateLandmarkMenu(
			UiContext context, ListMenuDialog dlg, 
			Entity landmark, 
			Task callback)
	{
		// nothing
	}


	public void populateLandmarksMenu(
			UiContext context, ListMenuDialog dlg, 
			ArrayList landmarks, 
			Task callback)
	{
		// nothing
	}


	public void populateFolderMenu(
			UiContext context, ListMenuDialog dlg, 
			Archive folder, 
			Task callback)
	{
		// nothing
	}


	// -- Prioritized --

	@Override
	public int getPriority() { return 50; }

	
	// helpers


	protected void exportWithDialog(
			Context context,
			ExportTask action, 
			File filePath,
			Task successTask)
	{
		ExportDialogListener jobListener = new ExportDialogListener(this, action, filePath, successTask);	
		ProgressDialog dialog = new ProgressDialog(
				context, 
				ResourceStrings.getStringWithEllipsis(StringResources.core_button_export_as), 
				"LandmarkExporter");
		dialog.runAction(jobListener);
	}


	/**
	 * Turns any throwable from the task into false after logging it, so callers only need to
	 * branch on the result.
	 */
	final boolean runExportAction(ExportTask action)
	{
		boolean retval;
		
		try 
		{
			action.run();
			retval = true;
		}
		catch (Throwable t)
		{
			AppLog.logSilentException(this, t, "doExportAction");
			retval = false;
		}
		
		return retval;
	}


	protected void exportToFile(ContextDispatcher context, File targetFile, Task successTask)
	{
		// Announces the new file first, then shows the saved dialog, then dispatches the success
		// task through the dispatcher when one was given.
		Compat.notifyNewFile(context.getContext(), targetFile.getAbsolutePath());
		SavedPictureDialogs.showSavedDialog(context, targetFile, ResourceStrings.getStringWithEllipsis(StringResources.core_button_export_as));
		if (successTask != null)
			context.dispatch(successTask);
	}


}
