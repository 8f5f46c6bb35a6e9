/*
 * An icon button that marks its selected state twice: it tints the icon with the accent colour
 * using SRC_IN, and draws a filled dark grey rounded pill behind it. The pill is 32 scaled units
 * tall, centred vertically and inset by 4 units on each side, and its 16-unit radius makes the
 * ends semicircles. For a view 48 units tall, the top and bottom insets are 8 units each.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;

public class PanelIconView extends IconButton {

	private final int iconId2;
	private final Paint selectedPaint;
	
	public PanelIconView(final Context context, final int iconId, final int contentDescriptionResId, final ClickListener onClickListener) {
		super(context, iconId, null, 12, onClickListener);
		setTooltipResource(contentDescriptionResId);
		// Keeps the icon id so getPanelIconId can return it.
		iconId2 = iconId;
		selectedPaint = new Paint();
		selectedPaint.setAntiAlias(true);
		selectedPaint.setStyle(Paint.Style.FILL);
		selectedPaint.setColor(Color.DKGRAY);
	}
	
	public int getPanelIconId() {
		return iconId2;
	}
	
	private boolean selected = false;
	
	/**
	 * @uithread
	 */
	public void setPanelSelected(final boolean newSelected) {
		// The colour filter changes only when the state actually changes.
		if (selected != newSelected) {
			selected = newSelected;
			if (newSelected) {
				// SRC_IN keeps the icon's shape but replaces its colour with the accent colour.
				setColorFilter(Services.getSettings().accentColor, PorterDuff.Mode.SRC_IN);
			} else {
				setColorFilter(null);
			}
		}
	}
	
	@Override
	protected void onDraw(final Canvas canvas) {
		try {
			if (selected) {
				final float leftRight = DisplayScale.scale(4.0f);
				final float topBottom = .5f * (getHeight() - DisplayScale.scale(32.0f));
				final RectF rect = new RectF(leftRight, topBottom, getWidth() - leftRight, getHeight() - topBottom);
				final float radius = DisplayScale.scale(16.0f);
				// The pill is drawn before super.onDraw so the icon paints on top of it.
				canvas.drawRoundRect(rect, radius, radius, selectedPaint);
			}
			super.onDraw(canvas);
		} catch (Throwable e) {
			AppLog.logSilentWarning(this, "onDraw", AppLog.describe(e));
		}
	}

}
