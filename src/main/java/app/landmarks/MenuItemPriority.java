/*
 * Reports the stored priority only while its toggle item is toggled, and 0 otherwise.
 */
package app.landmarks;

public class MenuItemPriority {
	private ToggleMenuItem2 item;
	private int priority;
	
	public int getPriority() {
		return item.isToggled() ? priority:0;
	}
}
