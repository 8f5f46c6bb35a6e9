/*
 * Contract for layers that MapView stacks over the map at full size: content to add, activation
 * changes and destruction.
 */
package app.landmarks;

import android.view.View;

public interface OverView {
	public View getContentView();
	public void destroy();
	public void setActive(boolean active);
}
