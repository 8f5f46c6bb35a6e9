/*
 * Draws one bitmap into the drawable's current bounds through MenuDrawables.drawBitmapIntoRect,
 * using a non-antialiased paint whose bitmap filtering is set at construction or later.
 * onBoundsChange copies each new bounds into a private Rect that draw reads. close passes the
 * bitmap to ResourceHelper.recycleBitmap.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Draws a bitmap into its bounds; closing it recycles the bitmap.
  */
public class BitmapBackground extends Drawable implements Closeable2 {

  /**
   * The filtered flag goes through setFilterBitmap, so the constructor and later callers change
   * the paint in the same way.
   */
  public BitmapBackground(Bitmap bitmap, boolean filtered) {
    this.bitmap=bitmap;
    paint=new Paint();
    paint.setAntiAlias(false);
    setFilterBitmap(filtered); }

  @Override
  public void close() {
    // The field keeps whatever recycleBitmap returns, so later draws and size queries use that
    // value instead of the old bitmap.
    bitmap=ResourceHelper.recycleBitmap(bitmap); }

  @Override
  public void setFilterBitmap(boolean filterBitmap) {
    paint.setFilterBitmap(filterBitmap); }

  @Override
  public void draw(Canvas c) {
    MenuDrawables.drawBitmapIntoRect(c,bitmap,bounds,paint); }

  @Override
  protected void onBoundsChange(Rect newbounds) {
    super.onBoundsChange(newbounds);
    // draw reads this copy, so each frame uses the most recent bounds the framework passed in.
    bounds.set(newbounds); }

  @Override
  public int getIntrinsicWidth() { return bitmap.getWidth(); }

  @Override
  public int getIntrinsicHeight() { return bitmap.getHeight(); }

  @Override
  public int getOpacity() { return 0; }

  @Override
  public void setAlpha(int alpha) { }

  @Override
  public void setColorFilter(ColorFilter cf) { }

  private final Rect bounds=new Rect();
  private Bitmap bitmap=null;
  private final Paint paint;

}
