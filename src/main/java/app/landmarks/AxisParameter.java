/*
 * Immutable named definition of an axis: a reversed flag plus the characters marking its positive
 * and negative directions. The constructor is private, so instances come only from create, and
 * only the two direction characters have getters.
 */
package app.landmarks;

public class AxisParameter extends NamedDefinition {

    public static AxisParameter create(String name, String description, boolean reversed,
                                       char positive, char negative) {
        return new AxisParameter(name, description, reversed, positive, negative);
    }

    private final boolean reversed;
    private final char positive;
    private final char negative;

    private AxisParameter(String name, String description, boolean reversed,
                          char positive, char negative) {
        super(name, description);
        this.reversed = reversed;
        this.positive = positive;
        this.negative = negative;
    }

    public char getPositive() {
        return positive;
    }

    public char getNegative() {
        return negative;
    }
}
