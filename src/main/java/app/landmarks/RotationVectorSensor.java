/*
 * Exposes the rotation vector sensor as heading, pitch and roll in degrees. The sensor thread
 * stores the latest raw vector in onSensorChanged, and readValues converts it on demand through
 * the helper from Compat; both sides hold the same lock. Calls go start, then readValues as often
 * as needed, then stop.
 */
package app.landmarks;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * An orientation sensor implementation returning the device heading, pitch and
 * roll derived from the rotation vector sensor.
 */
public class RotationVectorSensor implements SensorEventListener, OrientationSensor {
    private final Object lock = new Object();
    private final SensorManager sensorManager;
    private final RotationSensorHelper rotationSource;
    private final Sensor sensor;
    private final float[] rawValues = new float[3];
    private final float[] outputValues = new float[3];
    private boolean hasValues = false;
    
    /**
     * Creates a new sensor instance.
     * 
     * @param sensorManager [non-null] the system's sensor manager
     * @exception UnsupportedOperationException the sensor isn't available
     */
    public RotationVectorSensor(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
        this.rotationSource = Compat.getRotationSensorHelper();
        // A missing helper or sensor throws UnsupportedOperationException, which SensorRegistry
        // catches to treat this sensor as unavailable.
        if (rotationSource == null) throw new UnsupportedOperationException("ROTATION_VECTOR");
        this.sensor = sensorManager.getDefaultSensor(rotationSource.getMinApiLevel());
        if (sensor == null) throw new UnsupportedOperationException("ROTATION_VECTOR");
    }
    
    @Override
    public String getName() {
        return "ROTATION_VECTOR";
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public void start(final int fetchFrequency){
        AppLog.debugValue(this, "starting orientation updates (ROTATION_VECTOR, rate: " + fetchFrequency + ")...");
        // Cleared so that readValues returns null until an event arrives after this start.
        hasValues = false;
        sensorManager.registerListener(this, sensor, fetchFrequency);
    }
    
    @Override
    public void stop() {
        AppLog.debugValue(this, "stopping orientation updates...");
        // Unregisters this listener from every sensor it was registered for.
        sensorManager.unregisterListener(this);
    }

    @Override
    public float[] readValues() {
        float[] values = null;
        synchronized (lock) {
            if (hasValues) {
                // radians to degrees
                rotationSource.computeOrientation(rawValues, outputValues);
                // 57.29578 is 180/π, so an output of 1.5708 radians becomes about 90 degrees.
                outputValues[0] = outputValues[0] * 57.29578f;
                outputValues[1] = outputValues[1] * 57.29578f;
                outputValues[2] = outputValues[2] * 57.29578f;
                // The same array is returned and overwritten on every call.
                values = outputValues;
            }
        }
        return values;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // do nothing
	}

	@Override
    public final void onSensorChanged(SensorEvent event) {
        try {
            synchronized (lock) { // set raw values
                // Events with fewer than three values are ignored, keeping the previous reading.
                if (event.values.length >= 3) {
                    rawValues[0] = event.values[0];
                    rawValues[1] = event.values[1];
                    rawValues[2] = event.values[2];
                    hasValues = true;
                }
            }
        } catch (Throwable e) {
            // Exceptions are logged rather than thrown back into the sensor framework.
            AppLog.logSilentException(this, e, "onSensorChanged");
        }
	}

}
