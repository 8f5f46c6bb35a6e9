/*
 * Base for single-row form views: a horizontal LinearLayout that must also implement refresh(),
 * with shared row-height constants that subclasses use to size their children.
 */
package app.landmarks;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class AbstractRowView
        extends LinearLayout
        implements Refreshable {

    // ----------------------------------------------------------------------
    // Constants
    // ----------------------------------------------------------------------

    protected static final int ROW_HEIGHT = DisplayScale.scaleRound(60);
    /**
     * Both heights go through DisplayScale.scaleRound once, when the class loads, so subclasses
     * get pixel sizes for the current display.
     */
    protected static final int ROW_MIN_HEIGHT = DisplayScale.scaleRound(48);

    // ----------------------------------------------------------------------
    // Construction
    // ----------------------------------------------------------------------

    public AbstractRowView(Context context) {
        super(context);
        Services.getRegistry().setVerticalLayout(this, LinearLayout.HORIZONTAL);
    }

}
