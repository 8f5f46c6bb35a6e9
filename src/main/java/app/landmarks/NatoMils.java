package app.landmarks;

/**
 * Angular mils used in NATO countries.
 * Using NATO definition of 6400 mils per turn.
 */
public abstract class NatoMils extends MilBase {
    /**
     * At 6400 per turn one mil is 0.05625 degrees.
     */
    @Override public int getMilCount() { return 6400; }
    @Override public String getName() { return "Mils (NATO, 1/6400)"; }
    public String getDescription() { return "(NATO, 6400"+'\u202f'+'\u20A5'+')'; }
}
