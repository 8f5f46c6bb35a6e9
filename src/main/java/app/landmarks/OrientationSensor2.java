package app.landmarks;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * An orientation sensor implementation returning the device heading, pitch and
 * roll reported by the legacy orientation sensor.
 * 
 * <p>It is used as a fallback if the rotation vector sensor (see the
 * RotationVectorSensor class) isn't available.</p>
 */
public class OrientationSensor2 implements SensorEventListener, OrientationSensor {
    /**
     * Guards rawValues and hasValues, which the sensor callback writes and readValues reads.
     */
    private final Object lock = new Object();
    private final SensorManager sensorManager;
    private final Sensor sensor;
    private final float[] rawValues = new float[3];
    private final float[] correctedValues = new float[3];
    private boolean hasValues = false;

    /**
     * Creates a new sensor instance.
     * 
     * @param sensorManager [non-null] the system's sensor manager
     * @exception UnsupportedOperationException the sensor isn't available
     */
    public OrientationSensor2(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
        this.sensor = sensorManager.getDefaultSensor(Compat.getLegacyOrientation());
        if (sensor == null) throw new UnsupportedOperationException("ORIENTATION");
    }
    
    @Override
    public String getName() {
        return "ORIENTATION";
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public void start(final int fetchFrequency){
        AppLog.debugValue(this, "starting orientation updates (ORIENTATION, rate: " + fetchFrequency + ")...");
        // Cleared on each start so readValues returns null until the first event after a restart.
        hasValues = false;
        sensorManager.registerListener(this, sensor, fetchFrequency);
    }

    @Override
    public void stop() {
        AppLog.debugValue(this, "stopping orientation updates...");
        sensorManager.unregisterListener(this);
    }

    @Override
    public float[] readValues() {
        float[] values = null;
        synchronized (lock) {
            if (hasValues) {
                // Maps the heading into the range -180 to 180, so 270 becomes -90 while 180 stays
                // 180.
                if (rawValues[0] <= 180f) {
                    correctedValues[0] = rawValues[0];
                } else {
                    correctedValues[0] = rawValues[0] - 360f;
                }
                correctedValues[1] = rawValues[1];
                correctedValues[2] = rawValues[2];
                // The same array is returned on every call and is overwritten by the next read, so
                // callers must copy values they keep.
                values = correctedValues;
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
                // Events with fewer than three values are ignored and leave the previous reading
                // in place.
                if (event.values.length >= 3) {
                    rawValues[0] = event.values[0];
                    rawValues[1] = event.values[1];
                    // Roll is stored with its sign inverted, so an event roll of 10 is reported as
                    // -10.
                    rawValues[2] = -event.values[2];
                    hasValues = true;
                }
            }
        } catch (Throwable e) {
            // Exceptions are logged and never propagate back to the sensor framework.
            AppLog.logSilentException(this, e, "onSensorChanged");
        }
	}

}
