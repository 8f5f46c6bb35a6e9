/*
 * Formats lengths, areas and speeds in feet-based units, with 0.3048 metres per foot and 5280 feet
 * per big unit (getScale). formatLength and formatArea take option bits from MeasureFormat: bit 4
 * forces the largest unit and bit 2 moves up to larger units once a threshold is reached. The
 * options also pass on to formatRounded, where bit 8 drops decimals from whole numbers.
 */
package app.landmarks;

/**
 * Imperial units.
 */
public abstract class ImperialBase extends MeasureFormat {
    @Override 
    public String getName() {
        return "Imperial";
    }
    
    @Override public double toMetric(double local) { return local * 0.3048d; }
    @Override public double fromMetric(double metric) { return metric / 0.3048d; }
    @Override public double getScale() { return 5280; }
    @Override public String getPlainUnit() { return getSquareBase(); }
    @Override public float convertFloat(float metric) { return (float)(metric * 0.3048d); }
    
    /** Get symbol for yards. */
    public abstract String getFootSymbol();
    
    /** Get symbol for acres. */
    public abstract String getAreaSymbol();
    
    public String getSpacedFeet() { return '\u202F'+getFootSymbol(); }
    public String getSpacedSquareMiles() { return '\u202F'+getAreaSymbol(); }
    protected String getSquareFeetLabel() { return getSpacedFeet() + '\u00B2'; }
    
    /**
     * distS is in feet, and the integer division chooses the step from roundingStep: 52800 gives
     * 10 big units and a step of 0.5, while 10561 gives 2 and a step of 0.5.
     */
    @Override public double scaleRound(long distS) {
        return (distS >= 10560)? roundingStep(distS/5280)
            : (distS >= 5280)? 0.5681818181818182
            : (distS >= 6)? roundingStep(distS/3)
            : (distS >= 3)? 0.3333333333333333 : roundingStep(distS);
    }
    
    @Override public String formatPounds(int grams) { return Integer.toString((int)Math.round(grams * 2.205d))+getSpacedRate(); }
    
    // option flag 4 forces the largest unit, flag 2 switches to larger units when large enough
    @Override
    public String formatLength(double meters, int options) {
        // With options 2, 2000 m is 6561.68 ft, which reaches 5280, so the result is 6561.68/5280
        // shown as 1.24. With options 2, 2 m is 6.56 ft, which gives 6.56/3 shown as 2.19.
        double foot = meters/0.3048;
        return (hasFlag(options, 4) || (hasFlag(options, 2) && (foot >= 5280)))?
            (formatRounded(foot/5280, 2, options) + getSymbolSpaced()) 
            : (hasFlag(options, 2) && (foot >= 3))?
                (formatRounded(foot/3, 2, options) + getSpacedFeet()) 
            : (Long.toString(Math.round(foot)) + getSquareSymbol());
    }
    
    @Override
    public String formatArea(double m2, int options) {
        // 0.09290304 m² per square foot. With options 2, 10000 m² is 107639 sq ft, which reaches
        // 43560, so the result is "2.471" with getSpacedSquareMiles.
        double foot = m2/0.09290304;
        return (hasFlag(options, 4) || (hasFlag(options, 2) && (foot >= 27878400d)))?
            (formatRounded(foot/27878400d, 3, options) + getSquareSymbolAlt()) 
            : (hasFlag(options, 2) && (foot >= 43560))?
            (formatRounded(foot/43560, 3, options) + getSpacedSquareMiles()) 
            : (hasFlag(options, 2) && (foot >= 900))?
            (formatRounded(foot/9, 3, options) + getSquareFeetLabel()) 
            : (Long.toString(Math.round(foot)) + getSquareSymbol2());
    }
    
    @Override
    public String formatSpeed(double speedInS) {
        // Converts m/s into big units per hour: 10 m/s gives 22.37, which prints as "22". Values
        // below 15 keep one decimal.
        double mph = (speedInS * 3600) / 0.3048 / 5280;
        return (mph >= 15)? Long.toString(Math.round(mph))+getSpacedPer()
            : formatRounded(mph, 1, 0) + getSpacedPer();
    }
}
