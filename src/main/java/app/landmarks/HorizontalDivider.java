/*
 * Draws a one-unit stroke across its bounds at their vertical centre. The colour comes from the
 * theme's divider colour or from the constructor, and setDividerColor can change it.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class HorizontalDivider extends Drawable {

 public HorizontalDivider() {
   this(ResourceHelper.getColor(ThemeIds.atk_framework_dividers)); }

 public HorizontalDivider(int color) {
   paint.setAntiAlias(true);
   paint.setStyle(Paint.Style.STROKE);
   paint.setStrokeWidth(DisplayScale.scale(1.0f));
   paint.setColor(color); }

 public void setDividerColor(int color) {
   paint.setColor(color); }

 /**
  * -1 reports no intrinsic width, so the divider takes whatever width its container gives it.
  */
 @Override
 public int getIntrinsicWidth() { return -1; }

 @Override
 public int getIntrinsicHeight() { return DisplayScale.scaleRound(1.0f); }

 @Override
 public void draw(Canvas canvas) {
   final Rect bounds=getBounds();
   // The line runs from the left edge to the right edge at centerY, so a bounds taller than the
   // stroke leaves equal space above and below.
   canvas.drawLine(bounds.left,bounds.centerY(),
                   bounds.right,bounds.centerY(),
                   paint); }

 @Override
 public void setAlpha(int alpha) { }

 @Override
 public void setColorFilter(ColorFilter cf) { }

 @Override
 public int getOpacity() { return 0; }

 private final Paint paint=new Paint();
}
