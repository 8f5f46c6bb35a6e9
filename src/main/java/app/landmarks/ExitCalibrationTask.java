/*
 * Completion task of the calibration progress dialog; it asks the host feature to end calibration
 * for the controller's raster map.
 */
package app.landmarks;

class ExitCalibrationTask extends SafeTask
{
	final CalibrationController owner;

	ExitCalibrationTask(CalibrationController controller, Object receiver)
	{
		super(receiver);
		this.owner = controller;
	}
	
	@Override
	public void runTask()
	{
		this.owner.host
			.terminateCalibration(owner.rasterMap);
	}
}
