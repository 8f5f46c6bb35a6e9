package app.landmarks;

/**
* Label-providing path interface.
* */
public interface LabelledPathListener extends PathListener {

	/**
	* Returns the labels for the given point.
	*
	* @param pointIndex point index.
	* @return labels for the point.
	* */
	String[] getLabels(int pointIndex);


	/**
	 * Boolean state declared alongside getLabels; it takes no point index.
	 */
	boolean isReady();

}
