package app.landmarks;

/**
 * Stats counter.<br>
 * 
 */
public class StatsCounter {

	private PrefStore store = null;

	/**
	 * Default constructor, do nothing
	 */
	public StatsCounter() {
	}

	/**
	 * Set the store for the stats
	 */
	public void setStore(PrefStore store) {
		this.store = store;
	}

	/**
	 * Increment the counter.
	 * 
	 * @param key
	 *            The key
	 */
	public void increment(String key) {
		add(key, 1);
	}

	/**
	 * Add a value to the current counter.
	 * 
	 * @param key
	 *            The key
	 * @param value
	 *            The value to add
	 */
	public void add(String key, long value) {
		// Without a store, counts are silently dropped.
		if (store != null) {
			// A missing key starts from 0; negative values decrease the count.
			long count = store.getLong(key, 0) + value;
			store.putLong(key, count);
		}
	}

}
