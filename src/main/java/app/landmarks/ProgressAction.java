package app.landmarks;

/**
 * General interface for executing long actions.
 */
public interface ProgressAction {

	/**
	 * Executes the specified action.
	 */
	void execute(ProgressDialog progress);
	
}
