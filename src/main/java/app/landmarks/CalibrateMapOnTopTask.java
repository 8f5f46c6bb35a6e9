/*
 * Runnable that re-adds the calibration overlay to the controller's map; CalibrationController
 * schedules it on a worker thread.
 */
package app.landmarks;

class CalibrateMapOnTopTask extends SafeRunnable
{
	final CalibrationController controller;

	CalibrateMapOnTopTask(CalibrationController controller, Object sender)
	{
		super(sender);
		this.controller = controller;
	}

	@Override
	public void doRun()
	{
		this.controller.map
			.addTileAt(this.controller.overlay, null, 1);
	}
}
