/*
 * Detects a navigation bar by comparing display sizes, switches immersive full screen on or off,
 * and finds app-specific folders on external storage volumes. The navigation bar answer is cached
 * in a static field for the whole process, while both storage methods read
 * Context.getExternalFilesDirs(null) afresh on each call.
 */
package app.landmarks;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class DisplayStorageHelper {
    /**
     * -1 means not yet measured, 1 means a bar was found and 2 means none; the first
     * hasNavigationBar call sets it and nothing resets it.
     */
    private static int cachedNavBarState = -1;
    
    public static boolean hasNavigationBar(Activity act) {
        if (cachedNavBarState == -1) {
            Display display = act.getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getRealMetrics(dm);
            int realHeight = dm.heightPixels;
            int realWidth = dm.widthPixels;
            dm = new DisplayMetrics();
            display.getMetrics(dm);
            int height = dm.heightPixels;
            int width = dm.widthPixels;
            // Any shortfall of the app area counts: a real 1080x1920 display with a 1080x1794 app
            // area leaves a 126-pixel gap and gives true.
            boolean hasNavBar = (realWidth - width) > 0 || (realHeight - height) > 0;
            cachedNavBarState = hasNavBar ? 1 : 2;
        }
        return cachedNavBarState == 1;
    }
    
    public static void setImmersiveMode(Activity act, boolean fullscreen, boolean hideNavigationOptOut) {
        // Starts from the decor view's current visibility bits, so only the hide-navigation and
        // immersive-sticky bits change.
        int newUiOptions = act.getWindow().getDecorView().getSystemUiVisibility();
        if (fullscreen)
            act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else
            act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Hiding navigation needs both the caller's request and
        // Compat.isFullScreenHideNavigationSupported; otherwise both bits go through
        // BitOps.difference.
        if (hideNavigationOptOut && Compat.isFullScreenHideNavigationSupported(act)) {
            newUiOptions = BitOps.union(newUiOptions, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            newUiOptions = BitOps.union(newUiOptions, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            newUiOptions = BitOps.difference(newUiOptions, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            newUiOptions = BitOps.difference(newUiOptions, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        act.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }
    
    /**
     * Returns the first app-specific external files folder whose absolute path starts with
     * matchPath and exists after an attempt to create it, or null.
     */
    public static FileEntry findSecondaryStorage(Context context, final String matchPath) {
        FileEntry path = null;
        File[] paths = context.getExternalFilesDirs(null);
        if (paths != null) {
            for (File file : paths) {
                // getExternalFilesDirs can hold null entries for volumes that are not available,
                // so those are skipped.
                if (file != null) {
                    String s = file.getAbsolutePath();
                    if (s.startsWith(matchPath)) {
                        if (!file.exists()) {
                            try {
                                // A failure to create the folder is logged, not thrown; the exists
                                // check below then decides whether this candidate is used or the
                                // search moves on.
                                file.mkdirs();
                            } catch (Throwable exc) {
                                AppLog.logSilentConcern(DisplayStorageHelper.class, "getSecondaryExternalStorageOpt", "failed to create missing folder '"+file+"': "+AppLog.describe(exc));
                            }
                        }
                        if (file.exists()) {
                            path = new FileEntry(s);
                            break;
                        } else {
                            AppLog.debugValue(DisplayStorageHelper.class, "found non existing secondary storage '"+s+"'");
                        }
                    }
                }
            }
            if (path == null) {
                AppLog.debugValue(DisplayStorageHelper.class, "no match found in secondary storages for device '"+matchPath+"'");
            }
        } else {
            AppLog.debugValue(DisplayStorageHelper.class, "no secondary storages found for device '"+matchPath+"'");
        }
        return path;
    }
    
    /**
     * Lists the root folders of the volumes holding the app's external files folders by climbing
     * parents while the free space stays the same, and returns null rather than an empty list.
     */
    public static ArrayList<FileEntry> listSecondaryStorages(Context context) throws IOException {
        ArrayList<FileEntry> paths = null;
        File[] files = context.getExternalFilesDirs(null);
        if (files != null) {
            paths = new ArrayList<FileEntry>();
            for (File file : files) {
                if (file != null) {
                    long size = file.getFreeSpace();
                    // Folders reporting zero free space, including ones that do not exist, are
                    // skipped.
                    if (size > 0) {
                        AppLog.debugValue(DisplayStorageHelper.class, "found secondary files storage '"+file+"'");
                        // E.g. for /storage/card/Android/data/app/files with the same free space
                        // all the way up to /storage/card and a different value at /storage, the
                        // loop ends with parent at /storage/card.
                        File next = file.getParentFile();
                        File parent = file;
                        while (next != null && next.getFreeSpace() == size) { // climb the parents list until nulled or size differs
                            parent = next;
                            next = next.getParentFile();
                        }
                        // Reaching the filesystem root without any change in free space means no
                        // volume boundary was found, so the folder is not listed.
                        if (next != null) {
                            if (parent.exists() && parent.isDirectory()) {
                                // getCanonicalPath can throw IOException, which ends the whole
                                // listing.
                                String path = parent.getCanonicalPath();
                                paths.add(new FileEntry(path));
                            } else AppLog.debugValue(DisplayStorageHelper.class, "non existing parent '"+parent+"' for storage '"+file+"'!");
                        } else AppLog.debugValue(DisplayStorageHelper.class, "null parent for storage '"+file+"'!");
                    } else AppLog.debugValue(DisplayStorageHelper.class, "null size for storage '"+file+"'!");
                }
            }
            if (paths.size() <= 0)
                paths = null;
        } else {
            AppLog.debugValue(DisplayStorageHelper.class, "no secondary storages found...");
        }
        return paths;
    }
}
