/*
 * Draws a one-unit stroke down its bounds at their horizontal centre, in the theme's divider
 * colour or a colour given to the constructor.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class VerticalDivider extends Drawable {

 public VerticalDivider() {
   this(ResourceHelper.getColor(ThemeIds.atk_framework_dividers)); }

 public VerticalDivider(int color) {
   paint.setAntiAlias(true);
   paint.setStyle(Paint.Style.STROKE);
   paint.setStrokeWidth(DisplayScale.scale(1.0f));
   paint.setColor(color); }

 @Override
 public int getIntrinsicWidth() { return DisplayScale.scaleRound(1.0f); }

 /**
  * -1 reports no intrinsic height, so the container decides the height.
  */
 @Override
 public int getIntrinsicHeight() { return -1; }

 @Override
 public void draw(Canvas canvas) {
   final Rect bounds=getBounds();
   // The line runs from the top edge to the bottom edge at centerX, so the stroke stays centred in
   // a bounds wider than one unit.
   canvas.drawLine(bounds.centerX(),bounds.top,
                   bounds.centerX(),bounds.bottom,
                   paint); }

 @Override
 public void setAlpha(int alpha) { }

 @Override
 public void setColorFilter(ColorFilter cf) { }

 @Override
 public int getOpacity() { return 0; }

 private final Paint paint=new Paint();
}
