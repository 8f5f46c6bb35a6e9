/*
 * Point list used as one segment of a segmented series; it adds the AreaSet type and passes both
 * constructors through.
 */
package app.landmarks;

public abstract class AbstractSegment extends AbstractPointList implements AreaSet {

    public AbstractSegment(Key newParent, Extensions newAttributes) {
        super(newParent, newAttributes);
    }

    public AbstractSegment(AbstractSegment other) {
        super(other);
    }
}
