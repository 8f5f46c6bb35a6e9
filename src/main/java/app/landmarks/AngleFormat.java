package app.landmarks;

/**
 * Interface for an angle unit.
 */
public interface AngleFormat extends UnitInfo {
    /**
     * Format angle as number with optional symbol.
     */
    public String formatWithSymbol(float angle, boolean withSymbol);

    /**
     * Format angle value in this type of units.
     */
    public String formatValue(float angle);

    /**
     * Format bearing with +/- and symbol.
     */
    public String formatBearing(float angle);

    /**
     * Format magnetic intensity.
     */
    public String formatMagnetic(float intensity);
    
    /**
     * Get compass point.
     */
    public String compassPoint(float angle);

    /**
     * Convert a value in this unit to degrees.
     */
    public float fromDegrees(float deg);

    /**
     * Convert degrees to this unit.
     */
    public float toDegrees(float unit);

    /**
     * Format signed value (+/-) with decimals and symbol.
     */
    public String formatSigned(float angle);

    /** Get spaced symbol of this unit. */
    public String getSpacedSymbol();

    /** Get symbol of this unit. */
    public String getSymbol();
}
