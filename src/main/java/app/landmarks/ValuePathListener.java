package app.landmarks;

/**
* Value-indexed coloring interface.
* */
public interface ValuePathListener extends PathListener {

	/**
	* Returns the coloring value for the given point.
	*
	* @param pointIndex point index.
	* @return coloring value.
	* */
	int getValue(int pointIndex);


	/**
	 * Boolean state declared alongside getValue; it takes no point index.
	 */
	boolean isAvailable();

}
