/*
 * Supplies the name and range label for a gradian unit; conversion and formatting come from
 * GradianBase.
 */
package app.landmarks;

public abstract class FullGradians extends GradianBase {
    @Override public String getName() { return "Gradian (400"+'\u202f'+'\u1D4D'+')'; }
    public String getRangeLabel() { return "(400"+'\u202f'+'\u1D4D'+')'; }
}
