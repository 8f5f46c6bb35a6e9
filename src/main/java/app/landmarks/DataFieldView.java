/*
 * Shows a data field as a vertical column with an optional uppercased title line on top, to which
 * subclasses add their content below. One integer text size drives the title, scaled down by
 * TITLE_RATIO, and subclasses scale their own views from the same number in scaleTextSize. In edit
 * mode the field draws a rounded outline inset by MARGIN behind its children.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.widget.LinearLayout;

public class DataFieldView extends LinearLayout {

	/**
	 * Read from the app registry with a default of 3.5, so a text size of 35 gives a title size of
	 * 10.
	 */
	public static final float TITLE_RATIO = AppEnvironment.registry.getFloat("navigation.views.data.title_ratio", 3.5f);
	public static final float UNIT_RATIO = AppEnvironment.registry.getFloat("navigation.views.data.unit_ratio", 3.0f);
	public static final float MARGIN = DisplayScale.scale(3.0f);

	/**
	 * Grid position as {line, column}, handed back through getIndexPref and used by the grid to
	 * build its preference keys.
	 */
	protected final int[] indexPref;

	/**
	 * Starts at 0 until applyTextSize is first called with another value.
	 */
	protected int textSize = 0;
	protected int gravity = Gravity.LEFT;
	protected final LineTextView textView;
	protected boolean editMode = false;
	protected Paint editPaint = null;

	public DataFieldView(Context context, final int[] position) {
		super(context);
		this.indexPref = position;

		textView = (LineTextView) Services.getRegistry().withPadding(Services.getRegistry()
			.newLabelRes(context, StyleResourceIds.atk_text_secondary_very_small), 8, 0, 8, 0);
		textView.reset();

		Services.getRegistry().withPadding(this, 0, 2, 0, 0);

		setOrientation(LinearLayout.VERTICAL);
		setBaselineAligned(false);
		setGravity(Gravity.CENTER_VERTICAL);
		addView(textView, LayoutRules.TITLE_LINE);

	}

	public int[] getIndexPref() {
		return indexPref;
	}

	/**
	 * @uithread
	 */
	public void refresh() {
		invalidate();
	}

	/**
	 * @uithread
	 */
	public void setEditMode_UIT(final boolean on) {
		// A non-null editPaint is what makes dispatchDraw draw the outline, so it is created here
		// and dropped when edit mode is switched off.
		editMode = on;
		if (on) {
			editPaint = new Paint();
			editPaint.setAntiAlias(true);
			editPaint.setStyle(Paint.Style.STROKE);
			editPaint.setStrokeWidth(DisplayScale.scale(0f));
			editPaint.setColor(Color.DKGRAY);
		} else {
			editPaint = null;
		}
	}

	public void setHorizontalGravity_UIT(final int newGravity) {
		gravity = newGravity;
		textView.setGravity(newGravity | Gravity.CENTER_VERTICAL);
	}

	/**
	 * @uithread
	 */
	public void setTitle_UIT(final int resId) {
		setTitle_UIT(ResourceStrings.getString(resId));
	}

	/**
	 * @uithread
	 */
	public void setTitle_UIT(final CharSequence dataTitle) {
		// A null title hides the line with GONE, so it takes no height in the vertical layout.
		if (dataTitle != null) {
			textView.setText_UIT(StringUtils.upperCase(dataTitle));
			textView.setVisibility(VISIBLE);
		} else {
			textView.setText_UIT(null);
			textView.setVisibility(GONE);
		}
	}

	public int getTextSize() {
		return textSize;
	}

	/**
	 * Returns true whenever the size changes, whether it grows or shrinks, and does nothing when
	 * it is equal; ValueUnitView.fitTextSize uses this result to stop its resize loops.
	 */
	public boolean applyTextSize(final int newTextSize) {
		final boolean grew;
		if (textSize != newTextSize) {
			textSize = newTextSize;
			scaleTextSize(newTextSize);
			grew = true;
		} else {
			// Unchanged
			grew = false;
		}
		return grew;
	}

	protected void scaleTextSize(final int newTextSize) {
		// The title stays smaller than the main text by TITLE_RATIO.
		textView.setTextSize_UIT(newTextSize / TITLE_RATIO);
	}

	@Override
	protected void dispatchDraw(final Canvas canvas) {
		try {
			// The outline is drawn before the children so they paint over it.
			if (editPaint != null) {
				final RectF fieldSpace = new RectF();
				fieldSpace.left = MARGIN;
				fieldSpace.top = MARGIN;
				fieldSpace.right = canvas.getWidth() - MARGIN;
				fieldSpace.bottom = canvas.getHeight() - MARGIN;
				canvas.drawRoundRect(fieldSpace, MARGIN, MARGIN, editPaint);
			}
			super.dispatchDraw(canvas);
		} catch (Throwable e) {
			AppLog.logSilentWarning(this, "dispatchDraw", AppLog.describe(e));
		}
	}

}
