package app.landmarks;

import android.content.Context;
import android.hardware.SensorManager;

import java.util.ArrayList;

/**
 * A component which provides compass or orientation sensors available on the
 * current device. Rotation vector sensors are listed first, followed by
 * orientation and magnetic field sensors.
 */
public class SensorRegistry implements Releasable {
    /** The system's sensor manager. */
    private final SensorManager sensorManager;
    
    /** The list of available sensors. */
    private ArrayList sensorNames = null;
    
    /**
     * Creates a new compass sensor registry.
     * 
     * @param context the application's context
     */
	public SensorRegistry(Context context) {
		// The manager can be null here; every method checks it before use, and with a null manager
		// no sensor is ever reported or created.
		this.sensorManager = (SensorManager) Compat.getSystemServiceSafe(context, Context.SENSOR_SERVICE);
    }
    
	/**
	 * Refreshes the list of available sensors.
	 */
    @Override
    public void release() {
        // The name list is filled only by this call. Until then, hasSensors() returns false and
        // getSensorNames() returns an empty list.
        if (sensorManager != null) {
            this.sensorNames = listAvailableSensors(sensorManager);
        }
    }

    /**
     * Returns the list of available sensors.
     * 
     * @param sensorManager [non-null] the system's sensor manager
     * @return the list of available sensors (can be null)
     */
    private ArrayList listAvailableSensors(SensorManager sensorManager) {
        // Availability is probed by constructing each sensor and discarding it. The order matches
        // the preference order of getBestSensor().
        ArrayList list = new ArrayList();
        
        // get rotation vector
        if (createRotationVectorSensor(sensorManager) != null) list.add("ROTATION_VECTOR");

        // get orientation sensor
        if (createOrientationSensor(sensorManager) != null) list.add("ORIENTATION");

        // get magnetic sensor
        if (createMagneticFieldSensor(sensorManager) != null) list.add("MAGNETIC_FIELD");

        // An empty list is stored as null; hasSensors() and getSensorNames() both handle that
        // case.
        return (list.size() > 0 ? list : null);
    }

    @Override
    public String toString() {
    	// getSensorNames() never returns null, so this works before release() has been called.
    	return getSensorNames().toString();
    }

    /**
     * Returns whether sensors are available.
     * 
     * @return true if sensors are available
     */
    public boolean hasSensors() {
        return !ArrayUtils.isEmpty(sensorNames);
    }

    /**
     * Returns the names of available sensors.
     * 
     * @return the names of available sensors
     */
    public ArrayList getSensorNames() {
    	return (sensorNames == null ? new ArrayList() : sensorNames);
    }
    
    /**
     * Returns a new best suitable available sensor for the current device, or
     * null if no sensor is available. More recent sensor kinds are returned
     * first, followed by older ones.
     * 
     * @return a new best suitable available sensor for the current device, or
     * null if no sensor is available
     */
    public OrientationSensor getBestSensor() {
        // Preference order is rotation vector, then orientation, then magnetic field. Each call
        // returns a new, unstarted instance.
        if (sensorManager != null) {
            // (try to) get rotation vector
            OrientationSensor sensor = createRotationVectorSensor(sensorManager);
            if (sensor != null) return sensor;

            // (try to) get orientation sensor
            sensor = createOrientationSensor(sensorManager);
            if (sensor != null) return sensor;

            // (try to) get magnetic sensor
            sensor = createMagneticFieldSensor(sensorManager);
            if (sensor != null) return sensor;
        }

        return null;
    }

    /**
     * Returns a new sensor of the specified type.
     * 
     * @param sensorName the name of the sensor
     * @return a new sensor of the specified type (or null if the specified
     * sensor is not available)
     */
    public OrientationSensor getSensor(String sensorName) {
    	// Names match case-insensitively; a null or unknown name returns null.
    	if ((sensorManager != null) && (sensorName != null)) {
    		// (try to) get rotation vector
    		if ("ROTATION_VECTOR".equalsIgnoreCase(sensorName)) {
    			return createRotationVectorSensor(sensorManager);
    		} else
    		// (try to) get orientation sensor
    		if ("ORIENTATION".equalsIgnoreCase(sensorName)) {
    			return createOrientationSensor(sensorManager);
    		} else
    		// (try to) get magnetic sensor
    		if ("MAGNETIC_FIELD".equalsIgnoreCase(sensorName)) {
    			return createMagneticFieldSensor(sensorManager);
    		}
    	}
    	return null;
    }
    
    /**
     * Creates a new orientation sensor (or null if no such sensor). This sensor
     * returns the latest heading, pitch and roll values reported by the
     * legacy orientation sensor.
     * 
     * @param sensorManager [non-null] the system's sensor manager
     * @return a new orientation sensor (or null if no such sensor)
     */
    private OrientationSensor createOrientationSensor(SensorManager sensorManager) {
        OrientationSensor sensor = null;
        // The sensor constructors throw when the hardware is missing. Any Throwable is turned into
        // a null result.
        try {
        	sensor = new OrientationSensor2(sensorManager);
        } catch (Throwable e) {
        	// not available
        }
        return sensor;
    }
    
    /**
     * Creates a new rotation vector sensor (or null if no such sensor). This
     * sensor returns the latest heading, pitch and roll values derived from
     * the rotation vector sensor.
     * 
     * @param sensorManager [non-null] the system's sensor manager
     * @return a new rotation vector sensor (or null if no such sensor)
     */
    private OrientationSensor createRotationVectorSensor(SensorManager sensorManager) {
        OrientationSensor sensor = null;
        // Any Throwable, including a missing rotation helper or sensor, is turned into a null
        // result.
        try {
        	sensor = new RotationVectorSensor(sensorManager);
        } catch (Throwable e) {
        	// not available
        }
        return sensor;
    }
    
    /**
     * Creates a new magnetic orientation sensor (or null if no such sensor).
     * 
     * @param sensorManager [non-null] the system's sensor manager
     * @return a new magnetic orientation sensor (or null if no such sensor)
     */
    private OrientationSensor createMagneticFieldSensor(SensorManager sensorManager) {
        OrientationSensor sensor = null;
        try {
        	// Any Throwable is turned into a null result.
        	sensor = new MagneticOrientationSensor(sensorManager);
        } catch (Throwable e) {
        	// not available
        }
        return sensor;
    }

}
