package app.landmarks;

/**
 * Implements DEM layer Enable button event handling
 */
class DemEnableListener implements CheckedChangeListener
{
	final DemManager manager;

	/**
	 * Creates a new DemEnableListener instance
	 * @param drive DEM Controller
	 */
	DemEnableListener(DemManager drive)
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
		// XOR acts only when the checkbox differs from the loaded state, so a callback repeating
		// the current state does nothing.
		if ((manager.elevationLayer.isLoaded())
			^ isChecked)
		{
			if (isChecked)
				manager.elevationLayer.init(manager.controller.getActivity().getContext());
			else
				manager.elevationLayer.deactivate();
			// The view is refreshed only after an actual activate or deactivate.
			manager.controller.getContent().refresh();
		}
	}
}
