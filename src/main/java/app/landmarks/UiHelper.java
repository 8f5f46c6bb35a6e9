/*
 * Wraps API 11 drawing and window calls: blend modes chosen by code, hardware acceleration checks
 * and switches, view layer types, and plain-text clipboard copy and read. The methods stand alone
 * and keep no state.
 */
package app.landmarks;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class UiHelper {
    @android.annotation.TargetApi(11)
    public static Xfermode createXfermode(int mode) {
        // Codes 1 to 5 each map to one PorterDuff blend mode; 0 and every unknown code give null.
        switch (mode) {
            case 0: return null;
            case 1: return new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
            case 2: return new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
            case 3: return new PorterDuffXfermode(PorterDuff.Mode.OVERLAY);
            case 4: return new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN);
            case 5: return new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
            default: return null;
        }
    }
    
    @android.annotation.TargetApi(11)
    public static boolean isWindowHardwareAccelerated(Window w) {
        // Reads the flag from the window's layout attributes, so it reflects what was requested
        // for the window; isCanvasHardwareAccelerated checks the canvas actually being drawn on.
        return (w.getAttributes().flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0;
    }
    
    @android.annotation.TargetApi(11)
    public static void enableHardwareAcceleration(Window w) {
        w.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }
    
    @android.annotation.TargetApi(11)
    public static boolean isCanvasHardwareAccelerated(Canvas canvas) {
        return canvas.isHardwareAccelerated();
    }
    
    @android.annotation.TargetApi(11)
    public static void setSoftwareLayer(View v) { // force using software rendering always
        // A software layer makes the view render in software even inside a hardware-accelerated
        // window.
        v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @android.annotation.TargetApi(11)
    public static void setLayerType(View v, int layerType) {
        // layerType is expected to be View.LAYER_TYPE_NONE, LAYER_TYPE_SOFTWARE or
        // LAYER_TYPE_HARDWARE.
        v.setLayerType(layerType,null);
    }
    
    @android.annotation.TargetApi(11)
    public static int getLayerType(View v) {
        return v.getLayerType();
    }
    
    @android.annotation.TargetApi(11)
    public static boolean copyToClipboard(Context ctx, CharSequence label, CharSequence text) {
        boolean copied = false;
        final ClipboardManager cm = (ClipboardManager)Compat.getSystemServiceSafe(ctx, ctx.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(label, text));
            copied = true;
        }
        return copied;
    }

    @android.annotation.TargetApi(11)
    public static String getClipboardText(Context ctx) {
        String s = null;
        final ClipboardManager cm = (ClipboardManager)Compat.getSystemServiceSafe(ctx, ctx.CLIPBOARD_SERVICE);
        if (cm != null) {
            if (cm.hasPrimaryClip() && cm.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) && cm.getPrimaryClip().getItemCount() > 0) {
                ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
                s = item != null ? StringUtils.emptyToNull(StringUtils.asString(item.getText())) : null;
            }
        }
        return s;
    }
}
