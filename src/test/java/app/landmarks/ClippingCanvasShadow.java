package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's legacy canvas copies a bitmap drawn wholly left or right of its target with a
 * negative length and throws; a device's canvas clips it. The map draws a tile's status icon at
 * the tile's centre, which may lie off screen, so this shadow drops such a bitmap as a device does.
 */
@Implements(value = Canvas.class, isInAndroidSdk = false)
public class ClippingCanvasShadow extends ShadowLegacyCanvas {
  @Implementation
  @Override
  protected void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
    Bitmap target = ReflectionHelpers.getField(this, "targetBitmap");
    if (target != null && bitmap != null && ((int) left >= target.getWidth() || (int) left + bitmap.getWidth() <= 0)) return;
    super.drawBitmap(bitmap, left, top, paint);
  }
}
