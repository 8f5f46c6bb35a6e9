package app.landmarks;

/**
 * Degrees range from 0° to 360°.
 * North is at 0°, east at 90°, south at 180°, and west at 270°.
 */
public abstract class FullDegrees extends DegreesBase {
    @Override 
    public String formatWithSymbol(float angle, boolean withSymbol) {
        // Rounding to the shown precision before the wrap makes 359.96 at one decimal show as 0.0,
        // not 360.0.
        angle = (float) (Math.round(scale*angle) % (scale*360)) / scale;
        return formatNumber(angle, withSymbol);
    }
    
    @Override public float fromDegrees(float deg) { return deg; }
    @Override public float toDegrees(float angle) { return angle; }
    @Override public String getName() { return "Degrees (360°)"; }
    public String getRangeLabel() { return "(360°)"; }
}
