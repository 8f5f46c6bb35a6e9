/*
 * Formats degree values with a bare degree symbol and no narrow space before it. formatSigned
 * turns angles of 180 or more into negatives, so at the default precision of 1, 270 prints as
 * -90.0° and 0 prints as +0.0°.
 */
package app.landmarks;

/**
 * Base implementation for degrees.
 */
public abstract class DegreesBase extends AngleUnit {
    @Override
    public String formatWithSymbol(float angle, boolean withSymbol) {
        return formatNumber(toDegrees(angle), withSymbol);
    }

    @Override
    public String formatSigned(float angle) {
        angle = normalize180(angle);
        return signPrefix(formatNumber(angle, true), angle);
    }

    @Override public String getSymbol() { return "\u00B0"; }
    @Override public String getSpacedSymbol() { return getSymbol(); }
}
