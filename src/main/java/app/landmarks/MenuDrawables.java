/*
 * Static pass-throughs to Canvas bitmap drawing, with one method for each drawBitmap variant plus
 * a mesh draw. Only drawColorGrid goes through CanvasCompat instead of calling Canvas directly.
 * None of the methods keeps state.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class MenuDrawables {

	public static void drawColorGrid(Canvas canvas, int[] colors, int offset, int stride, int x,
			int y, int width, int height, boolean hasAlpha, Paint paint) {
		CanvasCompat.drawBitmap(canvas, colors, offset, stride, x, y, width, height, hasAlpha, paint);
	}

	public static void drawBitmapAt(Canvas canvas, Bitmap image, float x, float y, Paint paint) {
		canvas.drawBitmap(image, x, y, paint);
	}

	public static void drawBitmapInRect(Canvas canvas, Bitmap image, RectF dest, Paint paint) {
		// A null source rectangle makes Canvas scale the whole bitmap into dest;
		// drawBitmapIntoRect does the same with an integer Rect.
		canvas.drawBitmap(image, null, dest, paint);
	}

	public static void drawBitmapRectToRect(Canvas canvas, Bitmap image, Rect source, RectF dest, Paint paint) {
		canvas.drawBitmap(image, source, dest, paint);
	}

	public static void drawBitmapIntoRect(Canvas canvas, Bitmap image, Rect dest, Paint paint) {
		canvas.drawBitmap(image, null, dest, paint);
	}

	public static void drawBitmapRegion(Canvas canvas, Bitmap image, Rect source, Rect dest, Paint paint) {
		canvas.drawBitmap(image, source, dest, paint);
	}

	public static void drawBitmapMatrix(Canvas canvas, Bitmap image, Matrix matrix, Paint paint) {
		canvas.drawBitmap(image, matrix, paint);
	}

	public static void drawBitmapMeshGrid(Canvas canvas, Bitmap image, int cols, int rows, float[] values, int offset, Paint paint) {
		// Passing null colors with offset 0 draws the mesh without per-vertex colors; values must
		// hold (cols + 1) * (rows + 1) x,y pairs, starting at offset.
		canvas.drawBitmapMesh(image, cols, rows, values, offset, null, 0, paint);
	}
}
