package app.landmarks;

import java.io.File;

class ExportClickListener implements ClickListener
{
	final ProfileDataExporter exporter;
	private final ListMenuDialog menu;
	private final Task task;
	
	ExportClickListener(ProfileDataExporter exporter, ListMenuDialog menu, Task task)
	{
		this.exporter = exporter;
		this.menu = menu;
		this.task = task;
	}


	@Override
	public void onClick_UIT(Object sender, int action)
	{
		// Each export gets a name from a timestamped "profile-data" stem plus ".csv" in the
		// exports folder.
		File file = new File(AppEnvironment.paths.getExportsPath(true) + FileUtil2.timestampName("profile-data") + ".csv");
		ExportRunnable2 target = new ExportRunnable2(this, menu, file, task);
		// The exporter runs the actual writing through its dialog, by way of ExportRunnable2.
		exporter.exportWithDialog(menu.getContext(), target, file, task);
	}
}
