/*
 * On/off switch for following; FollowOverlay implements it and the draw button toggles it.
 */
package app.landmarks;

public interface FollowState
	{
	public void setEnabled(boolean enabled);
	public boolean isEnabled();
	}
