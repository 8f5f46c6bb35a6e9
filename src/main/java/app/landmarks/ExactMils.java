package app.landmarks;

/**
 * Angular mils based on exact definition of 2π radians per turn.
 */
public abstract class ExactMils extends MilBase {
    /**
     * 2000π is about 6283.19; the count keeps only whole mils.
     */
    @Override public int getMilCount() { return 6283; }
    @Override public String getName() { return "Mils (Exact, 1/6283)"; }
    public String getDescription() { return "(Exact, 6283"+'\u202f'+'\u20A5'+')'; }
}
