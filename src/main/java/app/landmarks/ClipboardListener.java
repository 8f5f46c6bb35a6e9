package app.landmarks;

/**
 * The explorer's list view: its action bar follows the current place, and it is destroyed with
 * the explorer.
 */
public interface ClipboardListener extends Destroyable {
	void updateActionBar();
}
