/*
 * Immutable named definition that carries a single double value; instances come only from the
 * static create factory.
 */
package app.landmarks;

public class DoubleParameter extends NamedDefinition {

    public static DoubleParameter create(String name, String description, double value) {
       return new DoubleParameter(name, description, value);
    }

    private final double value;

    private DoubleParameter(String name, String description, double value) {
        super(name, description);
        this.value = value;
    }

    public double getValue() {
        return value;
    }
}
