package app.landmarks;

/**
 * A toolbar menu entry whose shown and enabled states its owner switches.
 */
public interface ToggleStateListener {
	void setShown(boolean shown);

	void setEnabled(boolean enabled);
}
