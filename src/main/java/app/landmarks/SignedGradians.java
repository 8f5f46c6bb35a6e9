/*
 * Gives gradians a signed range. toDegrees scales by 10/9, then subtracts 400 from anything above
 * 200, so 270 becomes 300 and then -100.
 */
package app.landmarks;

public abstract class SignedGradians extends GradianBase {
    @Override
    public float fromDegrees(float deg) {
        return normalize360(super.fromDegrees(deg));
    }

    @Override
    public float toDegrees(float gradians) {
        gradians = super.toDegrees(gradians);
        return (gradians > 200)? (gradians-400) : gradians;
    }

    @Override public String getName() { return "Gradian (±400"+'\u202f'+'\u1D4D'+')'; }
    public String getRangeLabel() { return "(±200"+'\u202f'+'\u1D4D'+')'; }
}
