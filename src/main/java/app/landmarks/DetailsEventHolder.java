package app.landmarks;

/**
 * Set of {@link CanvasEvent} for Details.
 * 
 */
public class DetailsEventHolder extends EventSet {

	/**
	 * One event per holder instance, named "onDetailsDisplayed".
	 */
	public final CanvasEvent detailsDisplayedEvent = new CanvasEvent( "onDetailsDisplayed");

}
