/*
 * Frame layout that hosts optional top and bottom views over the map and shades their inner edges.
 * Each draw pass works out how much of the height the two views cover and passes those insets to
 * the map view before the children are drawn. drawChild adds a shadow below the top view and above
 * the bottom view. After the children, an edge shadow is drawn along the bottom or the side,
 * depending on the orientation value. Any failure while drawing is logged instead of thrown.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class SideViewsLayout extends FrameLayout {
	private final ShadowPaintDrawer shadowDrawer;
	private final IntRect insets;
	private int shadowOrientation;
	private View topView;
	private View bottomView = null;
	private final MapCanvasView insetListener;

	public SideViewsLayout(UiContext context, MapCanvasView insetListener) {
		super(context.getContext());
		this.shadowDrawer = new ShadowPaintDrawer( Color.DKGRAY, DisplayScale.scale(3.0f) );
		this.insets = new IntRect(0);
		this.shadowOrientation = 0;
		this.topView = null;
		this.insetListener = insetListener;
	}

	/**
	 * 1 draws the bottom-edge shadow and 2 the side shadow; any other value draws none.
	 */
	public void setSideViewShadowOrientation(int sideViewOrientation) {
		this.shadowOrientation = sideViewOrientation;
	}

	/**
	 * Any previous top view is removed first. The new view is inserted at index 1, which needs at
	 * least one child already in the layout. A null view just clears the slot.
	 */
	public void setTopView(View view, FrameLayout.LayoutParams params) {
		if (this.topView != null) {
			removeView(this.topView);
		}
		this.topView = view;
		if (this.topView != null) {
			addView(this.topView, 1, params);
		}
	}

	public void setBottomView(View view, FrameLayout.LayoutParams params) {
		if (this.bottomView != null) {
			removeView(this.bottomView);
		}
		this.bottomView = view;
		if (this.bottomView != null) {
			// Both setters insert at index 1, so a view added later is placed ahead of one added
			// earlier.
			addView(this.bottomView, 1, params);
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long arg1) {
		// The shadow is painted after the child so it lies on top of the child's content.
		boolean more = super.drawChild(canvas, child, arg1);
		if (child == this.topView) {
			this.shadowDrawer.drawTop(canvas, this.topView.getBottom(), 0.0f, (float) getWidth());
		} else if (child == this.bottomView) {
			this.shadowDrawer.drawBottom(canvas, this.bottomView.getTop(), 0.0f, (float) getWidth());
		}
		return more;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		try {
			// The insets are reset every pass because the branches below add to them. For a height
			// of 1000 with the top view ending at 120 and the bottom view starting at 900, the
			// result is a top of 120 and a bottom of 100.
			this.insets.setAll(0);
			if ((this.topView != null) || (this.bottomView != null)) {
				if ((this.topView != null) && (this.bottomView != null)) {
					this.insets.top += this.topView.getBottom();
					this.insets.bottom += getHeight() - this.bottomView.getTop();
				} else if (this.topView != null) {
					this.insets.top += this.topView.getBottom();
				} else {
					this.insets.bottom += getHeight() - this.bottomView.getTop();
				}
			}
            // Insets are handed over before the children draw, so the map view gets the current
            // layout for this frame.
            this.insetListener.addRenderListener(this.insets);
			super.dispatchDraw(canvas);
			if (this.shadowOrientation != 0) {
				if (this.shadowOrientation == 1) {
					this.shadowDrawer.drawBottom(canvas, getHeight(), 0.0f, (float) getWidth());
				} else if (this.shadowOrientation == 2) {
					this.shadowDrawer.drawSide(canvas, getWidth(), 0.0f, (float) getHeight());
				}
			}
		} catch (Throwable e) {
            AppLog.logSilentConcern(this, "dispatchDraw",AppLog.describe(e));
		}
	}
}
