package app.landmarks;

/**
 * A landmark found near a place, with the group it was found in and its distance from that place.
 */
public class ExplorerProximity extends Feature {

    private final String group;
    private final float distance;

    public ExplorerProximity(Feature landmark, String group, float distance) {
        super(landmark);
        this.group = group;
        this.distance = distance;
    }

    public String getGroup() {
        return group;
    }

    public float getDistance() {
        return distance;
    }
}
