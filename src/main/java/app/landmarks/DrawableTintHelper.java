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
    // The colour read from the drawable is reported as is.
    return color;
  }
}
