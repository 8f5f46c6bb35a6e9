package app.landmarks;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Takes the elements of an iterator at once, so that the list behind it may change while the
 * copy is walked.
 */
public class BufferedIterator implements Iterable {

    private final ArrayList items = new ArrayList();

    public BufferedIterator(Iterator source) {
        while (source.hasNext())
            items.add(source.next());
    }

    @Override
    public Iterator iterator() {
        return items.iterator();
    }
}
