/*
 * Derives device orientation from the accelerometer and the magnetometer. On sensor callbacks,
 * onSensorChanged stores the latest three-axis reading of each sensor under lock. readValues,
 * called by a polling thread, turns both readings into a rotation matrix and azimuth, pitch and
 * roll in degrees. It returns null until both sensors have reported since the last start.
 */
package app.landmarks;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class MagneticOrientationSensor implements SensorEventListener, OrientationSensor
{
    private final Sensor magnetometer, accelerometer;
    private final SensorManager sensorManager;

    // status
    private final Object lock = new Object();
    /**
     * The buffers are reused on every read, and readValues returns the same orientation array each
     * time, so a caller must use the values before the next read.
     */
    private final float[] rotationMatrix = new float[9];
    private final float[] orientation = new float[3];
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    private boolean hasAccelerometer = false, hasMagnetometer = false;

    public MagneticOrientationSensor(SensorManager sensorManager)
    {
        super();

        this.sensorManager = sensorManager;

        this.magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // Construction fails unless both sensors exist; both failures use the message
        // "MAGNETIC_FIELD".
        if(this.magnetometer == null) throw new UnsupportedOperationException("MAGNETIC_FIELD");

        this.accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if(this.accelerometer == null) throw new UnsupportedOperationException("MAGNETIC_FIELD");
    }

    @Override
    public String getName() {
        return "MAGNETIC_FIELD";
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public void start(int sensorRate)
    {
        AppLog.debugValue(this, "starting orientation updates (MAGNETIC_FIELD, rate: " + sensorRate + ")...");

        // The flags are reset so that readings left over from a previous run are not used until
        // both sensors deliver new events.
        hasAccelerometer = false;
        hasMagnetometer = false;
        sensorManager.registerListener(this, magnetometer, sensorRate);
        sensorManager.registerListener(this, accelerometer, sensorRate);
    }

    @Override
    public void stop()
    {
        AppLog.debugValue(this, "stopping orientation updates...");

        // Unregisters this listener from both sensors at once.
        sensorManager.unregisterListener(this);
    }

    @Override
    public float[] readValues()
    {
        synchronized (lock) {
            if(hasAccelerometer && hasMagnetometer) {
                SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);
                SensorManager.getOrientation(rotationMatrix, orientation);
                // 57.29578 is 180/π and converts radians to degrees; for example, π/2 becomes 90.
                orientation[0] = orientation[0] * 57.29578f;
                orientation[1] = orientation[1] * 57.29578f;
                orientation[2] = orientation[2] * 57.29578f;
                return orientation;
            }
        }

        return null;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    @Override
    public final void onSensorChanged(SensorEvent event)
    {
        try {
            synchronized (lock) {
                // Events with fewer than three values are ignored, leaving the stored readings and
                // flags unchanged.
                if(event.values.length < 3) return;

                switch(event.sensor.getType()) {
                    case Sensor.TYPE_ACCELEROMETER:
                        gravity[0] = event.values[0];
                        gravity[1] = event.values[1];
                        gravity[2] = event.values[2];
                        hasAccelerometer = true;
                        break;
                    case Sensor.TYPE_MAGNETIC_FIELD:
                        geomagnetic[0] = event.values[0];
                        geomagnetic[1] = event.values[1];
                        geomagnetic[2] = event.values[2];
                        hasMagnetometer = true;
                        break;
                }
            }
        }
        catch(Throwable t) {
            AppLog.logSilentException(this, t, "onSensorChanged");
        }
    }
}
