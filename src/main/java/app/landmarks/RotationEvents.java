package app.landmarks;

/**
 * A set of map rotation controler events.
 */
public class RotationEvents extends EventDispatcher {

    public final EventSource2 rotationChanged = new EventSource2("onRotationControlerChanged");    // Boolean (active on/off)

    public final EventSource2 pitchChanged = new EventSource2("onPitchChanged");

    /**
     * Drops every listener of both events.
     */
    @Override
    public void close() {
        clearAll(rotationChanged);
        clearAll(pitchChanged);
    }
}
