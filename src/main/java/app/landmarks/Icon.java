/*
 * Contract for icon sources: key, display name, drawable, sized bitmap and frame count.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface Icon
{
  String getKey();
  String getDisplayName();
  Drawable getDrawable();
  Bitmap getBitmap(int size);
  int getFrameCount();
}
