/*
 * Reads the app's version code and switches full-screen mode with optional sticky navigation
 * hiding.
 */
package app.landmarks;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.WindowManager;

public class PackageHelper {
    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        // Looks up the app's own package with no flags; NameNotFoundException reaches the caller.
        return context.getPackageManager().getPackageInfo(Compat.getAppPackageName(context), 0).versionCode;
    }
    
    public static void setFullscreenMode(Activity act, boolean enable, boolean hideNavigationOption) {
        // Enabling only adds the window flag; disabling also removes the view-level
        // SYSTEM_UI_FLAG_FULLSCREEN and SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN bits, which
        // DisplayStorageHelper.setImmersiveMode leaves alone.
        int newUiOptions = act.getWindow().getDecorView().getSystemUiVisibility();
        if (enable)
            act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else {
            act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            newUiOptions = BitOps.difference(BitOps.difference(newUiOptions, View.SYSTEM_UI_FLAG_FULLSCREEN), View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Hidden navigation with sticky immersive needs both the caller's option and Compat
        // support; otherwise both bits go through BitOps.difference before the result is written
        // back to the decor view.
        if (hideNavigationOption && Compat.isFullScreenHideNavigationSupported(act)) {
            newUiOptions = BitOps.union(newUiOptions, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            newUiOptions = BitOps.union(newUiOptions, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            newUiOptions = BitOps.difference(newUiOptions, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            newUiOptions = BitOps.difference(newUiOptions, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        act.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }
}
