/*
 * Contract MapView uses to stack panels next to the map: content to add, activation changes,
 * sizing config and removal.
 */
package app.landmarks;

import android.view.View;

public interface SideView {
	public View getContentView();
	public void setActive(boolean active);
	public DisplayConfig getDisplayConfig();
	public void onRemoved();
}
