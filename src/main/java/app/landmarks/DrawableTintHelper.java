package app.landmarks;

import android.graphics.drawable.Drawable;

class DrawableTintHelper extends DrawableTintWrapper
{
  @Override
  public void setTintColor(final Drawable drawable, final int color)
  {
    DrawableTint.setColor(drawable, color);
  }

  @Override
  public int getTintColor(final Drawable drawable)
  {
    final int color = DrawableTint.getColor(drawable);
    // Negative values read from the drawable are reported as 0.
    return (color >= 0) ? color : 0;
  }
}
