/*
 * A UI item with a view that can be switched in and out of edit mode.
 */
package app.landmarks;

import android.view.View;

public interface EditableItem extends Finishable, Activatable {

	View getView_UIT();

	/**
	 * @uithread
	 */
	void setEditMode_UIT(final boolean on);

}
