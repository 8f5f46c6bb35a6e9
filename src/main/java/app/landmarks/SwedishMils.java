package app.landmarks;

/**
 * Angular mils used on Swedish maps, known as "Streck".
 * Defined as 6300 mils per turn.
 */
public abstract class SwedishMils extends MilBase {
    /**
     * At 6300 per turn one mil is about 0.0571 degrees.
     */
    @Override public int getMilCount() { return 6300; }
    @Override public String getName() { return "Mils (Sweden, 1/6300)"; }
    public String getDescription() { return "(Sweden “Streck”, 6300"+'\u202f'+'\u20A5'+')'; }
}
