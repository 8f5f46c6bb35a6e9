/*
 * Joins an item-selection listener with the list and spinner adapter contracts into one type,
 * adding no methods.
 */
package app.landmarks;

import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

public interface SelectableAdapter extends AdapterView.OnItemSelectedListener,
        ListAdapter, SpinnerAdapter {
}
