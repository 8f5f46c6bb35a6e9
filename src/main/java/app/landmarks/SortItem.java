package app.landmarks;

/**
 * What the sorted views order items by: weight, creation and modification time.
 */
public interface SortItem {
	double getWeight();

	long getCreated();

	long getModified();
}
