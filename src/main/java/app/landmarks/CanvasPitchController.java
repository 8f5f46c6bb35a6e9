/*
 * Holds the map's azimuth and pitch and decides which azimuth source may change the azimuth.
 * Sources sit in a priority list that also serves as the monitor. The head of that list is the
 * active source, and only calls naming it change the azimuth. A change of head moves the listener,
 * applies the new source's value over 150 ms and fires rotationChanged. Azimuth writes with a
 * duration of 10 ms or more go through AzimuthSmoother when smoothing is enabled, and its task
 * calls back here with a zero duration.
 */
package app.landmarks;

/**
 * Controlling the 3D rotations of the base map: azimuth and pitch.
 * <p>
 * The azimuth is taken from the first source in the priority list.
 */
public class CanvasPitchController implements Closeable2 {

    /**
     * Read from the registry, defaulting to 40, and held within 0 to 80 degrees.
     */
    public static final float MAX_PITCH_DEG = Math.min(Math.max(AppEnvironment.registry.getFloat("map.canvas.max_pitch_deg", 40f), 0f), 80f);

    private final boolean smoothAzimuth = AppEnvironment.registry.getBoolean("map.canvas.smooth_azimuth_change", true);

    private final RotationEvents events = new RotationEvents();
    private final PriorityList lock = new PriorityList();
    private final AzimuthSmoother smoothing;
    private AzimuthSource activeSource = null;

    private float azimuth = 0;
    private float pitch = 0;

    public CanvasPitchController(TileMapRenderer mapView) {
        this.smoothing = new AzimuthSmoother(mapView, this); 
    }

    @Override
    public void close() {
        events.close();
    }

    public RotationEvents getEvents() {
        return events;
    }

    public float getPitch() {
        return pitch;
    }

    public boolean isPitched() {
        return pitch > 0;
    }

    public void setPitch(float deg) {
        // Clamp to the allowed range.
        deg = Math.min(Math.max(deg, 0), MAX_PITCH_DEG);
        applyPitch(deg);
    }

    public void addPitch(float dDeg) {
        applyPitch(Math.min(Math.max(pitch + dDeg, 0), MAX_PITCH_DEG));
    }

    private void applyPitch(float pitch) {
        // pitchChanged fires only on a real change, so repeated values clamped at a bound fire no
        // event.
        if (pitch != this.pitch) {
            this.pitch = pitch;
            EventDispatcher.fireEvent(events.pitchChanged);
        }
    }

    public float getAzimuth() {
        return azimuth;
    }

    public boolean isRotated() {
        return azimuth != 0;
    }

    public void updateAzimuth(AzimuthSource src, float dAzimuth) {
        synchronized (lock) {
            if (src == activeSource) {
                setAzimuthValue(azimuth + dAzimuth);
            }
        }
    }

    /**
     * Returns whether the value was taken; the smoothing task stops when this returns false.
     */
    public boolean updateAzimuthSmooth(AzimuthSource src, float azimuthValue, long timeInMillis) {
        boolean set = false;

        synchronized (lock) {
            if (src == activeSource) {
                applyAzimuth(src, azimuthValue, timeInMillis);
                set = true;
            }
        }

        return set;
    }

    private void resetAzimuth(AzimuthSource source) {
        // Called with a null source when no source is left; the reset animation still applies,
        // because updateAzimuthSmooth accepts null while activeSource is null.
        if (azimuth > 0) {
            applyAzimuth(source, 0, 150);
        }
    }

    private void applyAzimuth(AzimuthSource source, float azimuthValue, long timeInMillis) {
        // Durations under 10 ms, such as the 0 used by the smoothing task itself, set the value
        // directly, which keeps that task from submitting yet another task.
        if (smoothAzimuth && timeInMillis >= 10) {
            smoothing.smoothAzimuth(source, azimuthValue, timeInMillis);
        }
        else {
            setAzimuthValue(azimuthValue);
        }
    }

    private void setAzimuthValue(float azimuth) {
        this.azimuth = MathUtil.normalize(azimuth);
    }

    //--- Sources ----------------------------------------------------------------

    public boolean isAzimuthActive() {
        AzimuthSource source = activeSource;
        return source != null && source.isAzimuthActive();
    }

    public void removeActiveSource() {
        synchronized (lock) {
            // Nothing is removed when the active source reports itself inactive.
            if (activeSource != null && activeSource.isAzimuthActive()) {
                lock.remove(activeSource);
                updateActiveSource();
            }
        }
    }

    public void addSource(AzimuthSource src) {
        synchronized (lock) {
            if (!lock.contains(src)) {
                lock.insertSorted(src);
                updateActiveSource();
            }
        }
    }

    public void removeSource(AzimuthSource src) {
        synchronized (lock) {
            if (lock.contains(src)) {
                lock.remove(src);
                updateActiveSource();
            }
        }
    }

    public void promoteSource(AzimuthSource src) {
        synchronized (lock) {
            // Re-inserting lets the sorted insert place the source anew, which may make it the
            // head.
            if (lock.remove(src)) {
                lock.insertSorted(src);
                updateActiveSource();
            }
        }
    }

    private void updateActiveSource() {
        AzimuthSource newSource;
        if (lock.size() > 0) newSource = (AzimuthSource)lock.get(0);
        else newSource = null;

        AzimuthSource oldSource = activeSource;
        if (newSource != oldSource) {
            activeSource = newSource;
            if (oldSource != null) {
                oldSource.removeAzimuthListener(this);
            }
            if (newSource != null) {
                newSource.addAzimuthListener(this);

                // Skip when the source has no value (NaN).
                float newAzimuth = newSource.getAzimuthValue();
                if (!Float.isNaN(newAzimuth)) {
                    applyAzimuth(newSource, newAzimuth, 150);
                }
                // The event carries whether the new source reports itself active.
                EventDispatcher.fireEvent(events.rotationChanged, Boolean.valueOf(newSource.isAzimuthActive()));
            }
            else {
                resetAzimuth(null);
                EventDispatcher.fireEvent(events.rotationChanged, Boolean.valueOf(false));
            }
        }
    }
}
