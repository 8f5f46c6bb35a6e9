package app.landmarks;

/**
 * An item with its position in the list it came from, so that a sorted copy can map back.
 */
public class IndexedEntry {

	private final Object item;
	private final Object index;

	public IndexedEntry(Object item, Object index) {
		this.item = item;
		this.index = index;
	}

	public Object getItem() {
		return item;
	}

	public Object getIndex() {
		return index;
	}
}
