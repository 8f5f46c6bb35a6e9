/*
 * A page of the overlay pager: it provides its button and id and creates its view on demand.
 */
package app.landmarks;

public interface OverlayPage extends Finishable, Prioritized {
	
	PanelIconView getButton();
	OverlayPageView createView();
	int getId();
	
}
