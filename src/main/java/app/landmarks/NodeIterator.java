/*
 * Iterates all points of a segmented series in segment order, chaining the per-segment member
 * iterators and skipping segments that have no points.
 */
package app.landmarks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the points of a segmented series, segment after segment.
 */
public class NodeIterator implements Iterable<AltitudePoint> {

    private final AbstractSegmentedSeries series;

    public NodeIterator(AbstractSegmentedSeries series) {
        this.series = series;
    }

    @Override
    public Iterator<AltitudePoint> iterator() {
        // The segment iterator is taken when iterator() is called, so each call starts a fresh
        // pass over the segments.
        final Iterator segments = series.getSegments().iterator();
        return new Iterator<AltitudePoint>() {
            private Iterator<AltitudePoint> points = null;

            @Override
            public boolean hasNext() {
                // Loops rather than testing once, so a run of empty segments is passed over until
                // a point or the end is found.
                while (points == null || !points.hasNext()) {
                    if (!segments.hasNext())
                        return false;
                    points = ((AbstractSegment) segments.next()).getMembers().iterator();
                }
                return true;
            }

            @Override
            public AltitudePoint next() {
                // Calling hasNext here is what advances to the next non-empty segment before
                // taking a point.
                if (!hasNext())
                    throw new NoSuchElementException();
                return points.next();
            }
        };
    }
}
