package app.landmarks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Grid adapter over a fixed array of prebuilt views; each cell is shown as given.
 */
public class ViewGridAdapter extends BaseAdapter {

    private final View[] views;

    public ViewGridAdapter(View[] views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public Object getItem(int position) {
        return views[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return views[position];
    }
}
