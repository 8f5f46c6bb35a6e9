/*
 * Implements every hotspot, tint and wrap operation of DrawableCompatImpl by passing the same
 * arguments straight to the matching static method of DrawableTint2, adding no checks or state of
 * its own, so behaviour on each platform is whatever DrawableTint2 does.
 */
package app.landmarks;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

class DrawableCompatDelegate extends DrawableCompatImpl {
  @Override
  public void setHotspot(Drawable drawable, float x, float y) {
    DrawableTint2.setHotspot(drawable, x, y);
  }

  @Override
  public void setHotspotBounds(Drawable drawable, int l, int t, int r, int b) {
    DrawableTint2.setHotspotBounds(drawable, l, t, r, b);
  }

  @Override
  public void setTint(Drawable drawable, int color) {
    DrawableTint2.setTint(drawable, color);
  }

  @Override
  public void setTintList(Drawable drawable, ColorStateList color) {
    DrawableTint2.setTintList(drawable, color);
  }

  @Override
  public void setTintMode(Drawable drawable, PorterDuff.Mode mode) {
    DrawableTint2.setTintMode(drawable, mode);
  }

  @Override
  public Drawable wrap(Drawable drawable) {
    return DrawableTint2.wrap(drawable);
  }
}
