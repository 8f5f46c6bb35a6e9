/*
 * Converts angles to whole mils. toDegrees scales by getMilCount()/360, so with 6400 per turn, 90
 * becomes 1600. Results are rounded to integers and followed by the mil symbol after a narrow
 * space.
 */
package app.landmarks;

/**
 * Common base for mils.
 */
public abstract class MilBase extends AngleUnit {
    @Override
    public String formatWithSymbol(float angle, boolean withSymbol) {
        // The modulo turns a full turn into 0: 360 gives 6400 % 6400 = 0.
        int mils = Math.round(toDegrees(angle)) % getMilCount();
        return Integer.toString(mils)+(withSymbol?getSpacedSymbol():"");
    }

    @Override
    public String formatSigned(float angle) {
        // 270 normalizes to -90, which gives -1600 with 6400 per turn.
        int mils = Math.round(toDegrees(normalize180(angle)));
        return signPrefix(Integer.toString(mils), mils)+getSpacedSymbol();
    }

    @Override public float fromDegrees(float degrees) { return degrees/(getMilCount()/360f); }
    @Override public float toDegrees(float mils) { return getMilCount()/360f*mils; }

    @Override public String getSymbol() { return "\u20A5"; }

    /** Get number of mils per turn. */
    public abstract int getMilCount();
}
