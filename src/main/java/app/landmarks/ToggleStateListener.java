package app.landmarks;

/**
 * A toolbar item whose visibility and enabled state its owner switches.
 */
public interface ToggleStateListener {
	void setShown(boolean value);

	void setEnabled(boolean value);
}
