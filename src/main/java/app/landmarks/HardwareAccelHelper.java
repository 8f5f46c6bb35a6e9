/*
 * Tracks whether hardware acceleration is on for the app, and wraps view-layer, window and canvas
 * acceleration calls behind SDK checks. detectHardwareAcceleration must run first: it sets the
 * shared static flag that softenViewLayer and isLayerTypeSupported read, and until then the flag
 * is false. Each platform call goes through UiHelper only on Honeycomb or later. Each call is
 * wrapped so that any Throwable is logged and a fallback value is returned instead.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.os.Build;
import android.view.View;
import android.view.Window;

public class HardwareAccelHelper {
    /**
     * Written only by detectHardwareAcceleration and read by the layer helpers.
     */
    private static boolean hardwareEnabled = false;

    public static boolean isHardwareEnabled() {
        return hardwareEnabled;
    }

    /**
     * Switches the view to a software layer only when acceleration was detected and the SDK is
     * below Pie; otherwise the view is left as is.
     */
    public static void softenViewLayer(View view) {
        // With hardware acceleration on, pre-Pie devices get a software layer

        if (hardwareEnabled) {
            if (AndroidSdk.getSdkInt() < Build.VERSION_CODES.P) {
                setLayerTypeSoftware(view);
            }
        }
    }

    /**
     * Performs the same checks and call as softenViewLayer.
     */
    public static void softenViewLayerCompat(View view) {
        // With hardware acceleration on, pre-Pie devices get a software layer

        if (hardwareEnabled) {
            if (AndroidSdk.getSdkInt() < Build.VERSION_CODES.P) {
                setLayerTypeSoftware(view);
            }
        }
    }

    /**
     * True when acceleration is off, or when it is on and the SDK is Marshmallow (23) or newer.
     */
    public static boolean isLayerTypeSupported() {
        return !hardwareEnabled || AndroidSdk.getSdkInt() >= Build.VERSION_CODES.M;
    }

    /**
     * Falls back to false below Honeycomb or if the query throws.
     */
    public static boolean isCanvasHardwareAccelerated(Canvas canvas) {
        try {
            if (AndroidSdk.isAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
                return UiHelper.isCanvasHardwareAccelerated(canvas);
            }
        } catch (Throwable ex) {
            AppLog.logException(HardwareAccelHelper.class, ex, "isCanvasHardwareAccelerated");
        }

        return false;
    }

    /**
     * A canvas that isn't accelerated always passes; an accelerated one passes only from SDK 23
     * on. Example: an accelerated canvas on SDK 22 gives false.
     */
    public static boolean canUseHardwareCanvas23(Canvas canvas) {
        return !isCanvasHardwareAccelerated(canvas) || AndroidSdk.getSdkInt() >= 23;
    }

    public static boolean canUseHardwareCanvas28(Canvas canvas) {
        return !isCanvasHardwareAccelerated(canvas) || AndroidSdk.getSdkInt() >= 28;
    }

    /**
     * Uses the same SDK 28 threshold as canUseHardwareCanvas28.
     */
    public static boolean canUseHardwareCanvasLegacy(Canvas canvas) {
        return !isCanvasHardwareAccelerated(canvas) || AndroidSdk.getSdkInt() >= 28;
    }

    /**
     * Checks in order. SDK 14 or newer turns the flag on outright; below that it uses the window's
     * own acceleration flag, then the device list in doesRequireHA. The result is stored in the
     * static flag and returned.
     */
    public static boolean detectHardwareAcceleration(Window window) {
        if (AndroidSdk.getSdkInt() >= 14) {
            hardwareEnabled = true;
        }
        else if (isWindowFlagTypeHardware(window)) {
            hardwareEnabled = true;
        }
        else {
            hardwareEnabled = doesRequireHA();
        }

        return hardwareEnabled;
    }

    // Specific devices that need hardware acceleration switched on
    private static boolean doesRequireHA() {
        // Any failure while reading build fields is logged and counts as no match.
        try {
            // Matches in two cases, and all comparisons ignore case. One is SDK 23 with release
            // string 6.0 and a listed brand or device. The other is SDK 19 with release 4.4 or
            // 4.4.4 and one of the listed device or product names.
            if (AndroidSdk.getSdkInt() == 23 && StringUtils.equalsIgnoreCaseNullSafe(Build.VERSION.RELEASE, "6.0")) {
                if (StringUtils.equalsIgnoreCaseNullSafe(Build.BRAND, "motorola") ||
                    StringUtils.equalsIgnoreCaseNullSafe(Build.DEVICE, "titan_umtsds")) {
                    return true;
                }
            }
            else if (AndroidSdk.getSdkInt() == 19 && (StringUtils.equalsIgnoreCaseNullSafe(Build.VERSION.RELEASE, "4.4") ||
                     StringUtils.equalsIgnoreCaseNullSafe(Build.VERSION.RELEASE, "4.4.4"))) {
                if (StringUtils.equalsIgnoreCaseNullSafe(Build.DEVICE, "gtel3g") ||
                    StringUtils.equalsIgnoreCaseNullSafe(Build.DEVICE, "gtelwifi") ||
                    StringUtils.equalsIgnoreCaseNullSafe(Build.DEVICE, "j1pop3g") ||
                    StringUtils.equalsIgnoreCaseNullSafe(Build.DEVICE, "goyave3gsea") ||
                    StringUtils.equalsIgnoreCaseNullSafe(Build.DEVICE, "grandneove3g") ||
                    StringUtils.equalsIgnoreCaseNullSafe(Build.DEVICE, "core33g") ||

                    StringUtils.equalsIgnoreCaseNullSafe(Build.PRODUCT, "gtel3gxx") ||
                    StringUtils.equalsIgnoreCaseNullSafe(Build.PRODUCT, "gtelwifixx") ||
                    StringUtils.equalsIgnoreCaseNullSafe(Build.PRODUCT, "j1pop3gjv") ||
                    StringUtils.equalsIgnoreCaseNullSafe(Build.PRODUCT, "goyave3gdx")) {

                    return true;
                }
            }
        }
        catch (Throwable ex) {
            AppLog.logException(HardwareAccelHelper.class, ex, "doesRequireHA");
        }

        return false;
    }

    public static boolean isWindowFlagTypeHardware(Window window) {
        try {
            if (AndroidSdk.isAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
                return UiHelper.isWindowHardwareAccelerated(window);
            }
        } catch (Throwable ex) {
            AppLog.logException(HardwareAccelHelper.class, ex, "isWindowFlagTypeHardware");
        }

        return false;
    }

    public static void setWindowFlagTypeHardware(Window window) {
        try {
            if (AndroidSdk.isAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
                UiHelper.enableHardwareAcceleration(window);
            }
        } catch (Throwable ex) {
            AppLog.logException(HardwareAccelHelper.class, ex, "setWindowFlagTypeHardware");
        }
    }

    public static void setLayerTypeSoftware(View view) {
        try {
            if (AndroidSdk.isAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
                UiHelper.setSoftwareLayer(view);
            }
        } catch (Throwable ex) {
            AppLog.logException(HardwareAccelHelper.class, ex, "setLayerTypeSoftware");
        }
    }

    public static void setLayerType(View view, int layerType) {
        try {
            if (AndroidSdk.isAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
                UiHelper.setLayerType(view, layerType);
            }
        } catch (Throwable ex) {
            AppLog.logException(HardwareAccelHelper.class, ex, "setLayerType");
        }
    }

    public static int getLayerType(View view) {
        try {
            if (AndroidSdk.isAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
                return UiHelper.getLayerType(view);
            }
        } catch (Throwable ex) {
            AppLog.logException(HardwareAccelHelper.class, ex, "getLayerType");
        }

        // Software is reported below Honeycomb or if the query throws.
        return View.LAYER_TYPE_SOFTWARE;
    }
}
