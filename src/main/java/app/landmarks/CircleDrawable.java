/*
 * Fills a shadowed circle centred in its bounds in one colour. The radius comes from the bounds'
 * height only, and the intrinsic size is a square of IconMetrics.SIZE.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class CircleDrawable extends Drawable implements Dismissable {

 public CircleDrawable(int color) {
   paint.setAntiAlias(true);
   paint.setStyle(Paint.Style.FILL);
   paint.setColor(color);
   // The shadow radius and offsets go through DisplayScale, so the shadow keeps its size across
   // screen densities.
   paint.setShadowLayer(DisplayScale.scale(1.5f),
                        DisplayScale.scale(1.0f),
                        DisplayScale.scale(1.0f),
                        Color.GRAY); }

 /**
  * This only changes the paint; the new colour appears at the next draw, for example after dismiss
  * calls invalidateSelf.
  */
 public void setCircleColor(int color) {
   paint.setColor(color); }

 @Override
 public void dismiss() {
   invalidateSelf(); }

 @Override
 public void draw(Canvas canvas) {
  try{ // do not kill the UI thread:
  // cx and cy hold the bounds' width and height, not a centre point.
  int cx=getBounds().right-getBounds().left,
      cy=getBounds().bottom-getBounds().top,
      minx=getBounds().left,
      miny=getBounds().top;
  // For bounds (0,0,48,56) the centre is (24,28) and the radius is 56/3.5 = 16.
  canvas.drawCircle(cx/2.0f+minx,cy/2.0f+miny,cy/3.5f,paint); }
 catch (Throwable exc) { AppLog.logSilentException(this,exc,"draw"); } }

 @Override
 public void setAlpha(int alpha) { }

 @Override
 public void setColorFilter(ColorFilter cf) { }

 @Override
 public int getOpacity() { return 0; }

 @Override
 public int getIntrinsicWidth() { return IconMetrics.SIZE; }

 @Override
 public int getIntrinsicHeight() { return IconMetrics.SIZE; }

 private final Paint paint=new Paint();
}
