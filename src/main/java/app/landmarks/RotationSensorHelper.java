/*
 * Turns a rotation-vector reading into orientation angles. It fills a reused 3x3 rotation matrix,
 * then passes it to SensorManager.getOrientation, which writes into the caller's array.
 */
package app.landmarks;

import android.annotation.TargetApi;
import android.hardware.SensorManager;
import android.os.Build;

public class RotationSensorHelper
{
	private final float[] rotationMatrix = new float[9];

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public int getMinApiLevel()
	{
		return Build.VERSION_CODES.HONEYCOMB;
	}
	
	public void computeOrientation(final float[] rotationVector, final float[] orientation)
	{
    	SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationVector);
    	SensorManager.getOrientation(rotationMatrix, orientation);
	}
}
