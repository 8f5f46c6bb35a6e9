package app.landmarks;

import android.view.View;

/**
 * A custom submenu entry that is saved per workspace together with its extras.
 */
public interface UserMenuItem extends Prioritized
{
	/**
	 * View shown while the submenu is expanded; the Edit button for custom items.
	 */
	public View getView();
	
	public void setView(View itemView);
	
	public UserMenuItem setOrder(int menuOrder);
	
	public int getOrder();
	
	/**
	 * Key/value data written to the workspace item file.
	 */
	public PrefStore getExtras();
	
	public MenuItem3 getMenuItem();
}
