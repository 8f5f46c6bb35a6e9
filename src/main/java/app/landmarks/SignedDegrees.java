package app.landmarks;

/**
 * Signed degrees, from -180° to 180°.
 * North is at 0°, east is +90°, south is 180°and west is -90°.
 */
public abstract class SignedDegrees extends DegreesBase {
    @Override public float fromDegrees(float deg) { return normalize360(deg); }
    /**
     * Values above 180 become negative, e.g. 270 gives -90; exactly 180 stays.
     */
    @Override public float toDegrees(float angle) { return (angle > 180)? (angle-360) : angle; }
    @Override public String getName() { return "Degrees (±180°)"; }
    public String getRangeLabel() { return "(±180°)"; }
}
