/*
 * Named definition that also stores a numeric factor, fixed at creation.
 */
package app.landmarks;

public class Unit extends NamedDefinition {

    private final double factor;

    /**
     * The constructor is private, so this factory is the only way to create a Unit.
     */
    public static Unit create(String name, String description, double factor) {
        return new Unit(name, description, factor);
    }

    private Unit(String name, String description, double factor) {
        super(name, description);
        this.factor = factor;
    }

    public double getFactor() {
        return factor;
    }
}
