/*
 * Implements Measure for subclasses that supply formatLength, formatArea, the metric conversions
 * and the unit symbols. Every length helper goes through formatLength with an options word. Rate
 * helpers first turn a distance and a count into a per-second value by computing 1000*dist/count.
 * Any count of zero or below gives "·" instead of a division.
 */
package app.landmarks;

public abstract class MeasureFormat implements Measure {
    @Override public String toString() { return getName(); }

    @Override public String getSpacedBase() { return '\u202F'+getUnitBase(); }

    /**
     * Rounds half up at the given number of decimals: 1.2427 with 2 gives 124.27, then 124, then
     * 1.24. Decimals outside 1–3 use Math.pow.
     */
    protected String formatRounded(double value, int decimals, int flags) {
        double round;
        if (decimals == 1) round = Math.round(10*value) / 10D;
        else if (decimals == 2) round = Math.round(100*value) / 100D;
        else if (decimals == 3) round = Math.round(1000*value) / 1000D;
        else {
            double scale = Math.pow(10d, decimals);
            round = Math.round(scale*value) / scale;
        }
        // flag 8: whole numbers are shown without decimals
        return hasFlag(flags, 8) && ((long)round == round)?
            Long.toString((long)round) : StringUtils.formatDecimal(round);
    }

    /**
     * True when any bit of flag is also set in flags.
     */
    protected boolean hasFlag(int flags, int flag) { return (flags & flag) > 0; }
    
    /**
     * Exact powers of ten and 2×10^k give 0.5, 5×10^k gives 0.4, and every other value gives 0.1.
     * For example, 20 gives 0.5, 50 gives 0.4 and 30 gives 0.1.
     */
    protected double roundingStep(long value) {
        return (value==1000000L || value==100000L || value==10000L || value==1000L || value==100L || value==10L)? 0.5
        : (value==500000L || value==50000L || value==5000L || value==500L || value==50L || value==5L)? 0.4
        : (value==200000L || value==20000L || value==2000L || value==200L || value==20L || value==2L)? 0.5
        : 0.1;
    }
    
    /**
     * U+202F, a narrow no-break space, keeps the number and its unit symbol together.
     */
    @Override public String getSquareSymbol() { return '\u202F'+getSquareBase(); }

    /** Get unit for square value, spaced and with superscript. */
    public String getSquareSymbol2() { return getSquareSymbol()+'\u00B2'; }
    
    public String getSymbolSpaced() { return '\u202F'+getSquareBaseAlt(); }
    
    /** Get unit for square value in largest units, spaced and with superscript. */
    public String getSquareSymbolAlt() { return getSymbolSpaced()+'\u00B2'; }
    
    /**
     * The 2 is passed as options, meaning bit 2 (switch to larger units), not as a count of
     * decimals. formatWithDecimals also passes its argument straight through as options.
     */
    @Override public String formatTwoDecimals(double m) { return formatLength(m, 2); }
    @Override public String formatWithDecimals(double m, int decimals) { return formatLength(m, decimals); }
    @Override public String formatAreaDefault(double m2) { return formatArea(m2, 2); }    
    
    /**
     * Options 1 matches none of the bits 2, 4 or 8, so ImperialBase prints whole base units for
     * it.
     */
    @Override public String formatMagnitude(double meters) {
        return (meters < 0)? formatLength(-meters, 1) : formatLength(meters, 1);
    }
    
    public String getSpacedUnit() { return '\u202F'+getPlainUnit(); }
    @Override public String formatPlain(double meters) { return formatOneDecimal(meters); }
    protected String formatOneDecimal(double meters) { return formatLength(meters, 1); }
    @Override public String formatPositive(double meters) { return formatSignedWith(meters, "+"); }
    @Override public String formatPositiveSigned(double meters) { return formatSignedWith(meters, "+"); }
    @Override public String formatNegative(double meters) { return formatSignedWith(meters, "-"); }
    
    /**
     * The value is rounded to whole metres before formatting. Positive values get '+', zero gets
     * the given sign and negatives keep their own '-'. For example, 0.4 becomes 0, which gives
     * "+0…" from formatPositive and "-0…" from formatNegative.
     */
    protected String formatSignedWith(double meters, String sign) {
        long value = Math.round(meters);
        String str = formatOneDecimal(value);
        if (value > 0) return '+' + str;
        else if (value == 0) return sign + str;
        else return str;
    }
    
    /** Format a length with the given format options. */
    protected abstract String formatLength(double meters, int options);
    
    /** Get unit symbol, spaced out for better readability. */
    public String getSpacedPer() { return '\u202F'+getPerUnit(); }

    @Override public String formatPerMille(double distS, long count) {
        // For example, 500 m over a count of 100000 gives 5 m/s, which is passed to formatSpeed.
        return (count <= 0)? "·" : formatSpeed(1000*(distS/count));
    }
    
    @Override public String getRateSymbol() {
        return getRateBase()+"/"+getSquareBaseAlt();
    }
    
    @Override public String formatRatePerUnit(AbstractTimeUnit unit, double distS, long count) {
        return (count <= 0)? "·" : formatRateInUnits(unit, 1000*distS/count);
    }
    
    @Override public String formatRateInUnits(AbstractTimeUnit unit, double metersPerSecond) {
        if (metersPerSecond <= 0) return "·";
        else {
            // Converts the speed into big units per second, then into milliseconds per big unit.
            // For imperial units, 5 m/s gives 16.40/5280 = 0.003107, and 1000/0.003107 gives
            // 321869 ms, which is handed to unit.formatDuration.
            double localPerSecond = fromMetric(metersPerSecond) / getScale();
            long duration = Math.round(1000d / localPerSecond);
            return unit.formatDuration(duration)+'/'+getSquareBaseAlt();
        }
    }
    
    @Override public String formatRatePerHour(double distS, long count) {
        return (count <= 0)? "·" : formatPerHour(1000*(distS/count));
    }
    
    /** Format as m/h, where h is hour. */
    public String formatPerHour(double meters) {
        // Multiplying by 3600 turns per-second metres into per-hour metres. formatPositive then
        // rounds the result and puts '+' on zero and positive values.
        return formatPositive(3600 * meters) + '/' + getHourUnit();
    }
    
    /** Get unit symbol, spaced out for better readability. */
    public String getSpacedRate() { return '\u202F'+getRateUnit(); }
    
    /** Format an area with the given format options. */
    protected abstract String formatArea(double m2, int options);
}
