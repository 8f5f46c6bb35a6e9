/*
 * ViewGroup that shows one child view on a rounded, shadowed box. setChild replaces the child.
 * onLayout measures the child within the container minus insets, centers it horizontally, places
 * it a third of the way down the free height, and derives the box outline from its bounds.
 * dispatchDraw paints that outline before drawing the child, and finish removes all children.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

public class CalloutContainer extends ViewGroup implements Finishable {

  private static final float padding = Services.getSettings().shadowRadius;

  private static final float shadowX = Services.getSettings().shadowDx;
  private static final float shadowY = Services.getSettings().shadowDy;

  private static final float insetX = padding + shadowX;
  private static final float insetY = padding + shadowY;

  /**
   * This instance gets its own copy of the shared paint, so the shadow set and cleared while
   * drawing stays on it.
   */
  private final Paint paint = new Paint(Services.getSettings().paint);
  private final float cornerRadius = Services.getSettings().cornerRadius;
  private final Rect bounds = new Rect();
  private final RectF outline = new RectF();

  /**
   * Must be set through setChild before layout; with no child, onLayout fails and only logs the
   * error.
   */
  protected View child = null;


  public CalloutContainer(Context context) {
    super(context);
    HardwareAccelHelper.softenViewLayerCompat(this);
  }


  @Override
  public void finish() {
    AppLog.debugDestructor(this);

    removeAllViews();
  }

  public void setChild(View child, ViewGroup.LayoutParams params) {
    this.child = child;

    // Removing first keeps a single child even when setChild is called again.
    removeAllViews();
    addView(this.child, params);
  }


  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    try {
      final float width = (r - l);
      int maxW = Math.round(width - insetX * 2);
      int maxH = Math.round((b - t) - insetY * 2);

      // Both specs are upper bounds; the clamps below still cap a child that reports more.
      child.measure(MeasureSpec.AT_MOST | maxW, MeasureSpec.AT_MOST | maxH);

      int actualH = child.getMeasuredHeight();
      int actualW = child.getMeasuredWidth();

      if (actualH > maxH) {
        actualH = maxH;
      }
      if (actualW > maxW) {
        actualW = maxW;
      }

      // center horizontally, position third of the way vertically
      bounds.left = Math.round(((maxW - actualW) / 2) + l + insetX);
      // Integer division truncates: width 1000 and insetX 6 give maxW 988, so a 600-wide child
      // gets left l + 200; in the same way, height 1000 with a 388-high child gets top t + 206.
      bounds.top = Math.round(((maxH - actualH) / 3) + t + insetY);
      bounds.right = actualW + bounds.left;
      bounds.bottom = bounds.top + actualH;

      // The outline grows by the shadow offsets only, so the rest of the padding stays free for
      // the blur.
      outline.left = bounds.left - shadowX;
      outline.top = bounds.top - shadowY;
      outline.right = bounds.right + shadowX;
      outline.bottom = bounds.bottom + shadowY;

      child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);

    } catch (Throwable e) {
      AppLog.logSilentException(this, e, "onLayout");
    }
  }


  @Override
  public void dispatchDraw(Canvas canvas) {
    try {
      // draw box and its shadow
      if (HardwareAccelHelper.canUseHardwareCanvasLegacy(canvas)) {
        // On a canvas where canUseHardwareCanvasLegacy holds, the box is drawn once with the paint
        // unchanged.
        canvas.drawRoundRect(outline, cornerRadius, cornerRadius, paint);
      } else {
        // Otherwise the box is drawn plain, then again with the theme shadow, which is cleared so
        // the next frame starts without it.
        paint.clearShadowLayer();
        canvas.drawRoundRect(outline, cornerRadius, cornerRadius, paint);

        ViewBuilder.getTheme().applyShadow(paint);
        canvas.drawRoundRect(outline, cornerRadius, cornerRadius, paint);
        ViewBuilder.getTheme().clearShadow(paint);
      }
      super.dispatchDraw(canvas);

    } catch (Throwable e) {
      AppLog.logSilentException(this, e, "dispatchDraw");
    }
  }


}
