/*
 * A view source with checkable rows and a flag for whether selection mode is active.
 */
package app.landmarks;

public interface ToggleableViewSource extends ViewSource
{
    boolean isItemChecked(int index);
	void setItemChecked(int index, boolean checked);
    boolean isSelectionActive();
}
