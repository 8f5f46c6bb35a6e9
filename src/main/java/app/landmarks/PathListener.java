package app.landmarks;

/**
* Callback for path geometry operations.
* */
public interface PathListener extends Cancellable {

	/**
	* Notifies the listener of a new point.
	*
	* @param track source track.
	* @param landIndex index of the point in {@code track}.
	* */
	void addPoint(Track2 track, int landIndex, float landX, float landY);


	/**
	* Notifies the listener of a new point with an extra value.
	*
	* @param track source track.
	* @param landIndex index of the point in {@code track}.
	* */
	void addPointWithDistance(Track2 track, int landIndex, float landX, float landY, float width);


	/**
	* Notification that a new segment starts.
	*
	* @param track source track data.
	* */
	void onSegmentStart(Track2 track);


	/**
	 * This is separate from the Cancellable contract this interface extends. Implementers answer
	 * it independently of the point callbacks.
	 */
	boolean isActive();

}
