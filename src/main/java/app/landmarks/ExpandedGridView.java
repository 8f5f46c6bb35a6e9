package app.landmarks;

import android.content.Context;
import android.widget.GridView;

/**
 * Class {@link ExpandedGridView} used to expand the grid to the height of its content.
 */
public class ExpandedGridView extends GridView {

    public ExpandedGridView(final Context context) {
        super(context);
    }

    /**
     * An at-most spec with a huge bound makes the grid as tall as all its rows. The shift keeps
     * the size inside a MeasureSpec's 30 size bits.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Set a large height
        final int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
