/*
 * Immutable named definition holding one scale factor; instances come only from the static create
 * factory.
 */
package app.landmarks;

public class ScaleParameter extends NamedDefinition {

    public static ScaleParameter create(String name, String description, double scale) {
       return new ScaleParameter(name, description, scale);
    }

    private final double scale;

    private ScaleParameter(String name, String description, double scale) {
        super(name, description);
        this.scale = scale;
    }

    public double getScale() {
        return scale;
    }
}
