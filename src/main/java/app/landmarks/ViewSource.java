/*
 * One contiguous block of list rows: its count, views and view types, click handling, and per-row
 * selectable, enabled and long-click state.
 */
package app.landmarks;

import android.view.View;

public interface ViewSource
{
    int getCount();

    void onItemClick(int index, GroupOptCell view);
    View getView(int index, View reuse);

    boolean isItemLongClickable(int index);
    int getItemViewType(int index);
    boolean isItemSelectable(int index);
    boolean isItemEnabled(int index);
}
