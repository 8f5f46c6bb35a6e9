/*
 * Formats gradian values: toDegrees scales its input by 10/9, so 90 becomes 100. The shared
 * decimal formatter prints the result, followed by the gradian symbol after a narrow space.
 */
package app.landmarks;

/**
 * Base implementation for gradians.
 */
public abstract class GradianBase extends AngleUnit {
    @Override
    public String formatWithSymbol(float angle, boolean withSymbol) {
        return formatter.format(toDegrees(angle))+(withSymbol?getSpacedSymbol():"");
    }

    @Override
    public String formatSigned(float angle) {
        angle = normalize180(angle);
        angle = toDegrees(angle);
        // The sign is tested after scaling, so 270 becomes -90 and then "-100.0".
        return signPrefix(formatter.format(angle), angle)+getSpacedSymbol();
    }

    @Override public float fromDegrees(float angle) { return 9*angle/10; }
    @Override public float toDegrees(float angle) { return 10*angle/9; }

    @Override public String getSymbol() { return "\u1D4D"; }
}
