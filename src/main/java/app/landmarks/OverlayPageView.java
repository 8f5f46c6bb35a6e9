/*
 * The view created for an overlay page, told when it is shown and when edit mode changes.
 */
package app.landmarks;

import android.view.View;

public interface OverlayPageView extends Finishable {
	
	View getView();
	void setDisplayed_UIT(boolean displayed);
	void setEditMode_UIT(boolean editMode);
	
}
