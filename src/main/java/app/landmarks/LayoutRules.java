/*
 * Holds shared LinearLayout parameter objects and the platform touch timeouts for view code to
 * reuse. Every parameter object comes from one helper, params, through a few shape factories. Each
 * public field calls its factory anew, so no two fields share an object and changing one leaves
 * the others as they were. The timeouts are read from ViewConfiguration once, when the class is
 * first loaded.
 */
package app.landmarks;

import android.view.Gravity;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import android.view.ViewGroup;

/**
 * The shared layout parameters the views are added with, and the touch timeouts. Each kind is
 * reached under the names its callers use: filling both ways, filling the width, wrapping, taking
 * the remaining width or height by weight, and wrapping at the start or end of a row.
 */
public class LayoutRules {
	/**
	 * These are in milliseconds, as ViewConfiguration reports them, and being static final they
	 * keep the values read at class loading.
	 */
	public static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
	public static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
	public static final int tapTimeoutMillis = ViewConfiguration.getTapTimeout();

	private static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
	private static final int WRAPPED = ViewGroup.LayoutParams.WRAP_CONTENT;

	/**
	 * Gravity -1 is the value LinearLayout.LayoutParams starts with, meaning the view sets no
	 * gravity of its own. The factories pass it for every shape except the row-start and row-end
	 * ones.
	 */
	private static LinearLayout.LayoutParams params(int width, int height, float weight, int gravity) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height, weight);
		params.gravity = gravity;
		return params;
	}

	private static LinearLayout.LayoutParams fillBoth() { return params(MATCH_PARENT, MATCH_PARENT, 0, -1); }
	private static LinearLayout.LayoutParams fillWidth() { return params(MATCH_PARENT, WRAPPED, 0, -1); }
	private static LinearLayout.LayoutParams fillHeight() { return params(WRAPPED, MATCH_PARENT, 0, -1); }
	private static LinearLayout.LayoutParams wrap() { return params(WRAPPED, WRAPPED, 0, -1); }
	/**
	 * Zero width with weight 1 lets a horizontal LinearLayout give the view the width its other
	 * children leave. In a 400 px row with an 80 px button, the weighted view gets 320 px.
	 */
	private static LinearLayout.LayoutParams weightedWidth() { return params(0, WRAPPED, 1, -1); }
	/**
	 * Like weightedWidth, but matching the parent's height; only FILL_HORIZONTAL uses it.
	 */
	private static LinearLayout.LayoutParams weightedRow() { return params(0, MATCH_PARENT, 1, -1); }
	/**
	 * Zero height with weight 1 is the vertical counterpart: in a 600 px column with a 100 px
	 * header, the weighted view gets 500 px.
	 */
	private static LinearLayout.LayoutParams weightedHeight() { return params(MATCH_PARENT, 0, 1, -1); }

	// both ways
	public static final LinearLayout.LayoutParams FILL = fillBoth();
	/**
	 * These names carry the same fill-both shape, each as its own object because each calls
	 * fillBoth again.
	 */
	public static final LinearLayout.LayoutParams fillBoth = fillBoth();
	public static final LinearLayout.LayoutParams FILL_PARAMS = fillBoth();
	public static final LinearLayout.LayoutParams matchParentParams = fillBoth();

	// the width
	public static final LinearLayout.LayoutParams fill = fillWidth();
	/**
	 * These fill the parent's width and wrap the content's height, with weight 0.
	 */
	public static final LinearLayout.LayoutParams FILL_WIDTH = fillWidth();
	public static final LinearLayout.LayoutParams fillWidth = fillWidth();
	public static final LinearLayout.LayoutParams MATCH_WIDTH = fillWidth();
	public static final LinearLayout.LayoutParams FULL_WIDTH = fillWidth();
	/**
	 * WRAP_HEIGHT has the same shape as FILL_WIDTH: full width and wrapped height.
	 */
	public static final LinearLayout.LayoutParams WRAP_HEIGHT = fillWidth();
	// by weight: the map takes only the room its side panel leaves, a title the room its buttons leave
	public static final LinearLayout.LayoutParams matchWrapParams = params(MATCH_PARENT, WRAPPED, 1, -1);
	public static final LinearLayout.LayoutParams DEFAULT_PARAMS = fillWidth();
	public static final LinearLayout.LayoutParams defaultParams = fillWidth();
	public static final LinearLayout.LayoutParams LAYOUT_DEFAULT = fillWidth();
	public static final LinearLayout.LayoutParams defaultLayout = fillWidth();
	public static final LinearLayout.LayoutParams FORM_ROW = fillWidth();
	public static final LinearLayout.LayoutParams rowParams = fillWidth();
	public static final LinearLayout.LayoutParams rowLayoutParams = fillWidth();
	public static final LinearLayout.LayoutParams section = fillWidth();
	public static final LinearLayout.LayoutParams STACK_ITEM = fillWidth();
	public static final LinearLayout.LayoutParams LABEL_ITEM = fillWidth();
	public static final LinearLayout.LayoutParams TITLE = fillWidth();
	public static final LinearLayout.LayoutParams TITLE_LINE = fillWidth();
	public static final LinearLayout.LayoutParams DETAIL_LINE = fillWidth();
	public static final LinearLayout.LayoutParams ROW_CONTENT = fillWidth();
	public static final LinearLayout.LayoutParams TEXT = fillWidth();
	// by weight: a side panel's content takes the height its header leaves (a chart has no height of its own)
	public static final LinearLayout.LayoutParams contentParams = weightedHeight();
	/**
	 * CONTENT_PARAMS is a plain full-width shape with no weight, unlike contentParams above.
	 */
	public static final LinearLayout.LayoutParams CONTENT_PARAMS = fillWidth();
	public static final LinearLayout.LayoutParams SCROLL_FILL = fillWidth();
	public static final LinearLayout.LayoutParams HEADER_VERTICAL = fillWidth();
	public static final LinearLayout.LayoutParams TOOLBAR = fillWidth();
	// by weight: a section's title takes the room its header buttons leave
	public static final LinearLayout.LayoutParams LAYOUT_TITLE = params(MATCH_PARENT, WRAPPED, 1, -1);

	// the height
	public static final LinearLayout.LayoutParams HEADER_HORIZONTAL = fillHeight();
	/**
	 * These wrap their width and match the parent's height.
	 */
	public static final LinearLayout.LayoutParams barLayout = fillHeight();
	public static final LinearLayout.LayoutParams dividerParams = fillHeight();

	// wrapped
	public static final LinearLayout.LayoutParams WRAP = wrap();
	/**
	 * WRAP and its aliases size the view to its content both ways and use weight 0, so they never
	 * claim spare room in the layout.
	 */
	public static final LinearLayout.LayoutParams WRAP_CONTENT = wrap();
	public static final LinearLayout.LayoutParams wrapContent = wrap();
	public static final LinearLayout.LayoutParams wrapSize = wrap();
	public static final LinearLayout.LayoutParams wrapWidth = wrap();
	public static final LinearLayout.LayoutParams item = wrap();
	public static final LinearLayout.LayoutParams IMAGE = wrap();
	public static final LinearLayout.LayoutParams BUTTON_LAYOUT = wrap();
	public static final LinearLayout.LayoutParams buttonLayout = wrap();
	public static final LinearLayout.LayoutParams BUTTON_PARAMS = wrap();
	public static final LinearLayout.LayoutParams buttonParams = wrap();
	public static final LinearLayout.LayoutParams smallButtonParams = wrap();
	public static final LinearLayout.LayoutParams iconParams = wrap();
	public static final LinearLayout.LayoutParams checkBoxParams = wrap();
	public static final LinearLayout.LayoutParams labelParams = wrap();
	public static final LinearLayout.LayoutParams LAYOUT_ITEM = wrap();
	public static final LinearLayout.LayoutParams ROW_CELL = wrap();
	public static final LinearLayout.LayoutParams ROW_ITEM = wrap();
	public static final LinearLayout.LayoutParams e = wrap();
	public static final LinearLayout.LayoutParams f = wrap();
	public static final LinearLayout.LayoutParams g = wrap();
	public static final LinearLayout.LayoutParams i = wrap();

	// at the start or end of a row
	public static final LinearLayout.LayoutParams WRAP_START = params(WRAPPED, WRAPPED, 0, Gravity.START | Gravity.CENTER_VERTICAL);
	/**
	 * END combined with CENTER_VERTICAL sets both a horizontal and a vertical placement. alignEnd
	 * and TRAILING_PARAMS carry END alone.
	 */
	public static final LinearLayout.LayoutParams WRAP_END = params(WRAPPED, WRAPPED, 0, Gravity.END | Gravity.CENTER_VERTICAL);
	public static final LinearLayout.LayoutParams ROW_END = params(WRAPPED, WRAPPED, 0, Gravity.END | Gravity.CENTER_VERTICAL);
	public static final LinearLayout.LayoutParams alignEnd = params(WRAPPED, WRAPPED, 0, Gravity.END);
	public static final LinearLayout.LayoutParams TRAILING_PARAMS = params(WRAPPED, WRAPPED, 0, Gravity.END);

	// the remaining width
	public static final LinearLayout.LayoutParams WEIGHTED = weightedWidth();
	public static final LinearLayout.LayoutParams weightedWidth = weightedWidth();
	public static final LinearLayout.LayoutParams weightedFill = weightedWidth();
	public static final LinearLayout.LayoutParams FILL_WEIGHTED = weightedWidth();
	public static final LinearLayout.LayoutParams FILL_WEIGHT = weightedWidth();
	public static final LinearLayout.LayoutParams EQUAL_WEIGHT = weightedWidth();
	public static final LinearLayout.LayoutParams LEFT_WEIGHTED = weightedWidth();
	public static final LinearLayout.LayoutParams RIGHT_WEIGHTED = weightedWidth();
	public static final LinearLayout.LayoutParams FILL_REMAINING = weightedWidth();
	public static final LinearLayout.LayoutParams fillRemaining = weightedWidth();
	public static final LinearLayout.LayoutParams FILL_HORIZONTAL_WRAP = weightedWidth();
	public static final LinearLayout.LayoutParams leading = weightedWidth();
	public static final LinearLayout.LayoutParams TEXT_PARAMS = weightedWidth();
	public static final LinearLayout.LayoutParams ROW_MAIN = weightedWidth();
	public static final LinearLayout.LayoutParams ROW_ITEM_PARAMS = weightedWidth();
	public static final LinearLayout.LayoutParams fieldParams = weightedWidth();
	public static final LinearLayout.LayoutParams j = weightedWidth();
	public static final LinearLayout.LayoutParams k = weightedWidth();
	/**
	 * FILL_HORIZONTAL takes the remaining width and, unlike the other weighted-width names,
	 * matches the parent's height.
	 */
	public static final LinearLayout.LayoutParams FILL_HORIZONTAL = weightedRow();

	// the remaining height
	public static final LinearLayout.LayoutParams FILL_VERTICAL = weightedHeight();
	/**
	 * This is the remaining-height shape, the same one contentParams is built from.
	 */
	public static final LinearLayout.LayoutParams weightedHeight = weightedHeight();
}
