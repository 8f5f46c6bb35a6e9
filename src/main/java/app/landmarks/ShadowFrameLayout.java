/*
 * A frame layout that paints a shadow strip along its own top edge after drawing its children, so
 * the shadow lies over the content. Its color and size come from the ViewBuilder theme, and draw
 * errors are logged instead of thrown.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

public class ShadowFrameLayout extends FrameLayout {

	private final ShadowPaintDrawer shadow;

	public ShadowFrameLayout(Context context) {
		super(context);
		this.shadow = new ShadowPaintDrawer(ViewBuilder.getTheme().shadowColor, ViewBuilder.getTheme().shadowRadius);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		try {
			super.dispatchDraw(canvas);
			this.shadow.drawTop(canvas, 0, 0, this.getWidth());
		} catch(Throwable err) {
			AppLog.logSilentConcern(this, "dispatchDraw", AppLog.describe(err));
		}
	}
}
