/*
 * Pitch strategy that NavigationManager releases and cancels as it rebuilds, and activates and
 * deactivates per session.
 */
package app.landmarks;

public interface NavigationMode extends Cancellable, Releasable {
	public void activate();
	public void deactivate();
}
