package app.landmarks;

import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * The list of a navigation drawer: it supplies the rows and handles their clicks and long clicks.
 */
public interface DrawerAdapter extends ListAdapter, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
}
