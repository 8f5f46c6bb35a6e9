package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws a grid of ARGB colours as a bitmap; the colours are copied into a bitmap first, as
 * Canvas no longer draws colour arrays directly.
 */
public class CanvasCompat {

	public static void drawBitmap(Canvas canvas, int[] colors, int offset, int stride, int x,
			int y, int width, int height, boolean hasAlpha, Paint paint) {
		Bitmap bitmap = Bitmap.createBitmap(colors, offset, stride, width, height, Bitmap.Config.ARGB_8888);
		bitmap.setHasAlpha(hasAlpha);
		canvas.drawBitmap(bitmap, x, y, paint);
		bitmap.recycle();
	}
}
