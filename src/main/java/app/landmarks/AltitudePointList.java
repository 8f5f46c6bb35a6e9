package app.landmarks;

/**
 * A plain list of points without attributes, such as the recent location fixes.
 */
public class AltitudePointList extends AbstractPointList {

    public AltitudePointList() {
        super((Key) null, null);
    }

    /** Milliseconds from the first point's timestamp to the last's. */
    public long getDuration() {
        return getCreated();
    }
}
