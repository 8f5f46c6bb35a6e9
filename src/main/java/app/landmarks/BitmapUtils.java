/*
 * Reads image dimensions and decodes downsampled, EXIF-rotated bitmaps from files or streams, and
 * passes raw pixel arrays through to a Canvas. The size helpers decode bounds only, so no pixel
 * memory is allocated. decodeSampledBitmap first runs a bounds pass to pick a sample size, then
 * does the real decode.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    public static void drawBitmap(Canvas canvas, int[] pixels, int offset, int stride, int x, int y, int width, int height, boolean hasAlpha, Paint paint) {
        canvas.drawBitmap(pixels, offset, stride, x, y, width, height, hasAlpha, paint);
    }

    public static IntPoint decodeSize(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;

        {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

            // A bounds-only decode is not expected to return pixels, but any bitmap that does come
            // back is freed at once.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }

        return new IntPoint(options.outWidth, options.outHeight);
    }

    public static IntPoint decodeStreamSize(InputStream fin, boolean closeAfter) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();

        o.inJustDecodeBounds = true;

        Bitmap bitmap = BitmapFactory.decodeStream(fin, null, o);

        if (bitmap != null) {
            bitmap.recycle();
        }

        // The stream is closed only when closeAfter is set; otherwise the caller still owns it.
        if (closeAfter) {
            fin.close();
        }

        return new IntPoint(o.outWidth, o.outHeight);
    }

    public static Bitmap decodeSampledBitmap(String filePath, int maxDim) {
        int exifRotation = Compat.getExifRotation(filePath);

        final BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;

        {// Calculate inSampleSize
            BitmapFactory.decodeFile(filePath, options);
        }

        // Example: a 4000x3000 image with maxDim 1024 gives 4000/1024 + 1 = 4, so about 1000x750
        // is decoded; an image smaller than maxDim gives 1, a full-size decode.
        options.inSampleSize = Math.max(options.outWidth, options.outHeight) / maxDim + 1;

        options.inJustDecodeBounds = false;

        Bitmap bitmap;

        if (exifRotation == 0) {
            // Decode bitmap with inSampleSize set

            bitmap = BitmapFactory.decodeFile(filePath, options);
        }
        else {
            // Create rotation Matrix
            final Matrix matrix = new Matrix();

            matrix.preRotate(exifRotation);

            // Decode bitmap with inSampleSize set

            Bitmap origBmp = BitmapFactory.decodeFile(filePath, options);

            // The rotation is applied while copying the decoded bitmap, whose sampled size
            // outWidth and outHeight now hold after the second decode.
            bitmap = Bitmap.createBitmap(origBmp, 0, 0, options.outWidth, options.outHeight, matrix, true);

            // createBitmap can return the source itself, so the original is recycled only when a
            // new bitmap was made.
            if (origBmp != bitmap) {
                AppLog.debugValue(BitmapUtils.class, "destroying old bitmap");

                origBmp.recycle();
            }
        }

        return bitmap;
    }
}
