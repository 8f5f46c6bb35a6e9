/*
 * An item that can be finished and activated and supplies its view.
 */
package app.landmarks;

import android.view.View;

public interface ViewItem extends Finishable, Activatable {

	/**
	 * @uithread
	 */
	View getView();

}
