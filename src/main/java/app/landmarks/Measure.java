package app.landmarks;

/**
 * Inputs are metric: meters for lengths, square meters for areas, meters per second for speeds.
 */
public interface Measure extends UnitInfo {
    /** Get unit base symbol. */
    String getUnitBase();
    
    /** Get unit base symbol with a leading narrow space. */
    String getSpacedBase();
    
    /** Get symbol of the basic length unit. */
    String getSquareBase();
    /**
     * Large-unit symbol; MeasureFormat places it after '/' in rate symbols and in time-per-unit
     * output.
     */
    String getSquareBaseAlt();
    /**
     * Written after '/' by MeasureFormat.formatPerHour.
     */
    String getHourUnit();
    /**
     * MeasureFormat.getSpacedRate prefixes it with a narrow space; ImperialBase.formatPounds
     * appends that.
     */
    String getRateUnit();
    /**
     * Speed suffix, spaced by getSpacedPer in ImperialBase.formatSpeed.
     */
    String getPerUnit();
    /**
     * ImperialBase returns getSquareBase here.
     */
    String getPlainUnit();
    /**
     * Written before '/' in MeasureFormat.getRateSymbol.
     */
    String getRateBase();
    /** Get rate symbol, per large length unit. */
    String getRateSymbol();
    /** Get basic length unit symbol with a leading narrow space. */
    String getSquareSymbol();
    
    /** Convert float value from these units into metric units. */
    float convertFloat(float local);
    
    /** Convert value from these units into metric units. */
    double toMetric(double local);
    
    /** Convert value from metric units into these units. */
    double fromMetric(double metric);
    
    /** Get rounding step for the given length. */
    double scaleRound(long m);
    
    /** Format a length, switching to larger units when large enough. */
    String formatTwoDecimals(double m);
    
    /** Format a length with the given format options. */
    String formatWithDecimals(double m, int options);
    
    /** Format an area, switching to larger units when large enough. */
    String formatAreaDefault(double m2);
    
    /** Get value of one big unit in current units. */
    double getScale();
    
    /** Format magnitude for a normal unit without change of units. */
    String formatMagnitude(double m);
    
    /** Format a length without change of units. */
    String formatPlain(double m);
    
    /** Format rounded length with a plus sign on positive values and zero. */
    String formatPositive(double m);
    
    /** Format rounded length with a plus sign on positive values and zero. */
    String formatPositiveSigned(double m);
    
    /** Format rounded length with a plus sign on positive values and a minus sign on zero. */
    String formatNegative(double m);
    
    /** Format speed from a distance and a duration in milliseconds. */
    String formatPerMille(double meterDist, long count);
    
    /** Format time per large unit from a distance and a duration in milliseconds. */
    String formatRatePerUnit(AbstractTimeUnit unit, double meterDist, long count);
    
    /** Format time per large unit from a speed in meters per second. */
    String formatRateInUnits(AbstractTimeUnit unit, double metersPerSecond);
    
    /** Format signed distance per hour from a distance and a duration in milliseconds. */
    String formatRatePerHour(double meterDist, long count);
    
    /** Format a speed given in meters per second. */
    String formatSpeed(double speedInS);
    
    /** Format given weight as pounds. */
    String formatPounds(int K);
}
