/*
 * Adds a 66-foot middle unit, with getSpacedChains, between the 3-foot and 5280-foot bands of
 * ImperialBase.
 */
package app.landmarks;

public abstract class ImperialChainsUnit extends ImperialBase {
    @Override public String getName() { return "ImperialChains"; }
    
    /** Get unit symbol, in chains. */
    public abstract String getChainsSymbol();
    
    public String getSpacedChains() { return '\u202F'+getChainsSymbol(); }
    
    /**
     * From 132 up to 5279 feet, the step comes from the count of 66-foot units: 660 gives 10 and a
     * step of 0.5. The 66–131 foot band uses a fixed step.
     */
    @Override public double scaleRound(long distS) {
        return (distS >= 10560)? roundingStep(distS/5280)
            : (distS >= 5280)? 0.625
                : (distS >= 132)? roundingStep(distS/66)
            : (distS >= 66)? 0.45454545454545453
                : (distS >= 6)? roundingStep(distS/3)
            : (distS >= 3)? 0.3333333333333333 : roundingStep(distS);
    }
    
    @Override
    public String formatLength(double meters, int options) {
        double foot = meters/0.3048;
        // With options 2, 100 m is 328.08 ft, which lies between 66 and 5280, so the result is
        // 328.08/66 shown as 4.97 with the chains symbol.
        return (hasFlag(options, 4) || (hasFlag(options, 2) && (foot >= 5280)))?
            (formatRounded(foot/5280, 2, options) + getSymbolSpaced()) 
            : (hasFlag(options, 2) && (foot >= 66))?
            (formatRounded(foot/66, 2, options) + getSpacedChains()) 
            : (hasFlag(options, 2) && (foot >= 3))?
            (formatRounded(foot/3, 2, options) + getSpacedFeet()) 
            : (Long.toString(Math.round(foot)) + getSquareSymbol());
    }
}
