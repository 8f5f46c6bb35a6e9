package app.landmarks;

/**
 * Angular mils used in the Warsaw Pact countries,
 * 6000 mils per turn.
 */
public abstract class SovietMils extends MilBase {
    /**
     * At 6000 per turn one mil is exactly 0.06 degrees.
     */
    @Override public int getMilCount() { return 6000; }
    @Override public String getName() { return "Mils (Soviet, 1/6000)"; }
    public String getDescription() { return "(Warsaw Pact, 6000"+'\u202f'+'\u20A5'+')'; }
}
