package app.landmarks;

/**
 * Implements DEM download enabled checkbox event handling
 */
class DemDownloadListener implements CheckedChangeListener
{
	final DemManager manager;

	/**
	 * Creates a new DemDownloadListener instance
	 * @param drive DEM Controller
	 */
	DemDownloadListener(DemManager drive)
	{
		manager = drive;
	}

	/**
	 * Implements event handler
	 * @param button Event source
	 * @param isChecked New enabled state
	 */
	@Override
	public void onCheckedChanged(AbstractCheckBox button, boolean isChecked)
	{
		// Acts only when the new checked state differs from the stored download setting.
		if (manager.elevationLayer.isDownloadEnabled() ^ isChecked)
		{
			manager.elevationLayer.setDownloadEnabled(isChecked);
			// Places are refreshed only after the setting has actually changed.
			manager.controller.getContent().refresh();
		}
	}
}
