/*
 * Progress action that writes the controller's calibration data into its raster map's archive;
 * startCalibration runs it in the progress dialog.
 */
package app.landmarks;

class CancelCalibrationListener implements ProgressAction
{
	final CalibrationController owner;

	CancelCalibrationListener(CalibrationController controller)
	{
		this.owner = controller;
	}

	@Override
	public void execute(ProgressDialog dialog)
	{
		this.owner.rasterMap.writeChanges(owner.calibrationData);
	}
}
