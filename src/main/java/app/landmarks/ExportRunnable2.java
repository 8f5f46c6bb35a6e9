/*
 * Deferred export step. When run, it asks the owning listener's ProfileDataExporter to write the
 * profile table to the chosen file with a comma separator, using the menu's context and the task
 * callback.
 */
package app.landmarks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

class ExportRunnable2 implements ExportTask
{
	final ExportClickListener clickHandler;
	private final ListMenuDialog menu;
	private final File file;
	private final Task callback;
	
	ExportRunnable2(ExportClickListener clickHandler, ListMenuDialog menu, File file, Task callback)
	{
		this.clickHandler = clickHandler;
		this.menu = menu;
		this.file = file;
		this.callback = callback;
	}


	@Override
	public void run() throws FileNotFoundException, UnsupportedEncodingException
	{
		clickHandler.exporter.exportFile(menu.getContext(), file, ',', callback);
	}
}
