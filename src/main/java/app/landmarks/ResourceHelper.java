/*
 * Provides static resource access through one Context that setContext must supply before getColor,
 * getDrawable or getBitmapResource run. The bitmap helpers return null for a resource id of 0 or a
 * null file name, without calling BitmapFactory.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

public class ResourceHelper {
    private static Context appContext = null;

    public static void setContext(Context context) {
        appContext = context;
    }

    public static int getColor(int res) {
        return ResourceUtils.getColor(appContext, res);
    }

    public static Drawable getDrawable(int resId) {
        return ResourceUtils.getDrawable(appContext, resId);
    }

    public static Bitmap getBitmapResource(int resId) {
        return resId == 0 ? null : BitmapFactory.decodeResource(appContext.getResources(), resId);
    }

    public static Bitmap getBitmapFile(String fileName) {
        return fileName == null ? null : BitmapFactory.decodeFile(fileName);
    }

    /**
     * Recycles the bitmap and logs any failure instead of throwing it. It always returns null, so
     * a caller can clear its reference in the same assignment.
     */
    public static Bitmap recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                bitmap.recycle();
            } catch (Throwable e) {
                AppLog.logSilentConcern(ResourceHelper.class, "recycle", AppLog.describe(e));
            }
        }
        return null;
    }
}
