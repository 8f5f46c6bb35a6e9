/*
 * Immutable entry that ties a name and a reversed flag to an AltitudePoint and up to two texts.
 * Because the constructor shifts the texts, label is null only when both texts are null.
 */
package app.landmarks;

public class NamedEntry {

    /**
     * The factory's owner goes to name, value goes to label, and the name argument becomes
     * alternate.
     */
    public static NamedEntry of(String owner, AltitudePoint vector, String value, String name) {
        return new NamedEntry(owner, false, vector, value, name);
    }

    public static NamedEntry ofReversed(String owner, AltitudePoint vector, String value, String name) {
        return new NamedEntry(owner, true, vector, value, name);
    }

    public final String name;
    public final boolean reversed;
    public final AltitudePoint reference;
    public final String label;
    public final String alternate;

    private NamedEntry(String name, boolean reversed, AltitudePoint reference, String label, String alternate) {
        this.name = name;
        this.reference = reference;
        this.reversed = reversed;
        // A null label promotes the alternate text: label null and alternate "X" give label "X"
        // and alternate null.
        if (label == null) {
            this.label = alternate;
            this.alternate = null;
        } else {
            this.label = label;
            this.alternate = alternate;
        }
    }

}
