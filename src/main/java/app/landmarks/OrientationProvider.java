/*
 * Turns raw orientation sensor readings into azimuth, magnetic azimuth, pitch and roll. release()
 * picks the best sensor from the registry. activate() starts that sensor and an
 * OrientationUpdateThread that polls it. Each reading comes back through onSensorValues into
 * computeOrientation. There the azimuth is smoothed, screen rotation and declination are added,
 * pitch and roll are remapped for the screen rotation, and the results are written to one shared
 * OrientationValues instance. Changes to screen rotation and declination fire configChanged.
 */
package app.landmarks;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

public class OrientationProvider implements Releasable
{
    // reporting
    private final OrientationEvents events = new OrientationEvents();

    // status
    private final Filter smoother = new AngularSmoothingFilter(4);
    private final SensorRegistry sensors;
    private OrientationSensor source = null;
    private final OrientationValues outValues = new OrientationValues();
    private boolean hasValues = false;
    private OrientationUpdateThread updateThread = null;
    private float declination = 0, screenRotation = 0;
    private boolean declinationAccurate = false;
    private Coordinate declinationLocation = null;

    // constants
    public static int getSensorDelay() {
        // sampling period in microseconds where supported, else SENSOR_DELAY_GAME
        return AndroidSdk.isAtLeast(Build.VERSION_CODES.GINGERBREAD) ? 25000 : 1;
    }
    public static int getSmoothingWindow() {
        return Math.round(25f);
    }

    public OrientationProvider(Context context)
    {
        this.sensors = new SensorRegistry(context);
    }

    /**
     * Calls sensors.release(), logs whether any sensor exists, and then takes the registry's best
     * sensor as the current source.
     */
    @Override
    public void release()
    {
        sensors.release();

        if(sensors.hasSensors()) {
            AppLog.logValue(this, "orientation is available: " + sensors.toString());
        }
        else {
            AppLog.logValue(this, "orientation is not available");
        }

        source = sensors.getBestSensor();
    }

    /**
     * An unknown name leaves the current source in place. Unlike changeSource, this does not
     * restart running updates.
     */
    public void selectSource(String preferredSensor)
    {
        OrientationSensor sensor = sensors.getSensor(preferredSensor);
        if(sensor != null) source = sensor;
    }

    public OrientationEvents getEventHub() {
        return events;
    }

    public ArrayList getSourceList() {
        return sensors.getSensorNames();
    }

    public String getSourceName()
    {
        if(source != null) return source.getName();
        return null;
    }

    /**
     * A null name, or the same name as the current source (ignoring case), is ignored. If updates
     * are running, they are stopped and restarted, so the new sensor gets its own polling thread.
     */
    public void changeSource(String name)
    {
        if(name != null) {
            if(source == null || !name.equalsIgnoreCase(source.getName())) {
                OrientationSensor sensor = sensors.getSensor(name);
                if(sensor != null) {
                    boolean isRunning = this.isUpdating();
                    if(isRunning) stopUpdates();
                    this.source = sensor;
                    if(isRunning) startUpdates();
                }
            }
        }
    }

    /**
     * Does nothing when no sensor exists or updates are already running. The smoother and
     * hasValues are reset so samples from an earlier session do not blend into new readings.
     */
    public void activate(boolean reportResults)
    {
        AppLog.logProperty(this, "activating orientation sensor ('" + source + "')...");

        if(this.isAvailable() && !this.isUpdating()) {
            hasValues = false;
            smoother.reset();
            startUpdates();

            EventDispatcher.fireEvent(events.stateChanged);
        }
    }

    public void deactivate()
    {
        AppLog.logProperty(this, "deactivating orientation sensor ('" + source + "')...");

        if(this.isUpdating()) {
            stopUpdates();
            hasValues = false;
            EventDispatcher.fireEvent(events.stateChanged);
        }
    }

    private void startUpdates()
    {
        try {
            AppLog.logProperty(this, "_requestUpdates(" + source.getName() + ")");

            // The sensor is started before the thread exists. If it throws, updateThread stays
            // null and isUpdating reports false.
            source.start(getSensorDelay());
            updateThread = new OrientationUpdateThread(this, source);
            updateThread.start();
        }
        catch(Throwable t) {
            AppLog.logSilentException(this, t, "_doRequestUpdates_UIT");
        }
    }

    private void stopUpdates()
    {
        try {
            // The thread is only flagged to stop; it leaves its loop after its current sleep.
            // Clearing the field makes isUpdating false at once.
            updateThread.stopRunning();
            updateThread = null;
            source.stop();
        }
        catch(Throwable t) {
            AppLog.logSilentException(this, t, "_doRemoveUpdates_UIT");
        }
    }

    public boolean isUpdating() {
        return (updateThread != null);
    }

    public boolean isAvailable() {
        return sensors.hasSensors();
    }

    public float getAzimuth(boolean magnetic)
    {
        if(hasValues) {
            return outValues.getAzimuth(magnetic);
        }

        // NaN signals that no reading has been computed since activation.
        return Float.NaN;
    }

    public void setScreenRotation(float delta)
    {
        // Only a real change is logged and fires configChanged.
        if(delta != screenRotation) {
            AppLog.logValue(this, "screen orientation shift of " + delta + "\u00b0");
            screenRotation = delta;
            EventDispatcher.fireEvent(events.configChanged);
        }
    }

    public void setDeclination(Coordinate point, boolean accurate)
    {
        long millis = System.currentTimeMillis();
        // Declination is recomputed for the given point and normalized with
        // AngleUnit.normalize360; the point is copied so later changes to the caller's object do
        // not affect it.
        declination = AngleUnit.normalize360(MagneticNorthBearing.getDeclination(point));
        declinationAccurate = accurate;
        declinationLocation = point.copy();
        AppLog.logValue(this, "declination of " + declination + "\u00b0 computed at " + point + " (" + millis + "ms, accurate: " + accurate + ")");
        EventDispatcher.fireEvent(events.configChanged);
    }

    public float getDeclinationValue() {
        return declination;
    }

    public boolean isDeclinationAccurate() {
        return declinationAccurate;
    }

    public Coordinate getDeclinationLocation() {
        return declinationLocation;
    }

    public void onSensorValues(float[] values)
    {
        if(isUpdating()) {
            computeOrientation(values, outValues);
            // Readings that arrive after updates stop are discarded. Listeners receive the same
            // outValues object every time, and it is overwritten by the next reading.
            EventDispatcher.fireEvent(events.azimuthChanged, outValues);
        }
    }

    /**
     * Only the azimuth goes through the smoother; pitch and roll are taken raw. Example: a
     * smoothed 350 with screenRotation 90 gives 440 before normalization for azimuth. With
     * declination 5, magneticAzimuth gives 445 before normalization.
     */
    private void computeOrientation(float[] rotation, OrientationValues values)
    {
        float rotatedAzimuth = smoother.apply(rotation[0]);

        float azimuth;
        azimuth = (screenRotation + rotatedAzimuth);
        azimuth = AngleUnit.normalize360(azimuth);
        values.azimuth = azimuth;

        azimuth = (rotatedAzimuth + screenRotation + declination);
        azimuth = AngleUnit.normalize360(azimuth);
        values.magneticAzimuth = azimuth;

        // Only exact values of 90, 180 and 270 remap the axes; any other value, including 0, uses
        // the unrotated pitch and roll. At 90, pitch takes rotation[2] and roll takes
        // −rotation[1].
        if(screenRotation == 90) {
            values.pitch = rotation[2];
            values.roll = -rotation[1];
        }
        else if(screenRotation == 180) {
            values.pitch = -rotation[1];
            values.roll = -rotation[2];
        }
        else if(screenRotation == 270) {
            values.pitch = -rotation[2];
            values.roll = rotation[1];
        }
        else {
            values.pitch = rotation[1];
            values.roll = rotation[2];
        }

        hasValues = true;
    }
}
