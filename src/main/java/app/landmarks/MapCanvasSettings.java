/*
 * Holds the map canvas display options with built-in defaults and refreshes them from a PrefStore.
 * load refreshes them all together, while applySettings can refresh them one key at a time.
 * Callers read the values through the getters after loading.
 */
package app.landmarks;

import android.content.Context;

import net.zenvaro.mb.autoload.mbZoomControlsPreference;

public class MapCanvasSettings {
    public static final int backgroundColor = ResourceHelper.getColor(ColorRes.atk_framework_panels_background);
    /**
     * Info-box text sizes for indexes 0 to 2, before display scaling; setTextSize keeps them at
     * base - 2, base and base + 3.
     */
    private final float[] zoomLevels = new float[]{11.0f, 13.0f, 16.0f};
    private int boxColor = backgroundColor;
    private boolean zoomLocked = mbZoomControlsPreference.DEFAULT_ZOOM_LOCK_LEVELS;
    private boolean multiZoom = true;
    private boolean multiRotate = true;
    private boolean multiPitch = true;
    private int renderMode = 2;
    private boolean bitmapFiltering = AppEnvironment.registry.getBoolean("map.canvas.tiles.force_bitmap_filtering", false);
    private boolean volumeZoom = true;
    private int lpAction = 1;

    /**
     * Maps the stored size choice to the middle entry: 1 gives 9, 2 gives 11, 4 gives 15, 5 gives
     * 18, and any other value gives 13. Example: choice 4 gives 13, 15 and 18.
     */
    private void setTextSize(int value) {
        if (value == 1) {
            zoomLevels[1] = 9.0f;
        } else if (value == 2) {
            zoomLevels[1] = 11.0f;
        } else if (value == 4) {
            zoomLevels[1] = 15.0f;
        } else if (value == 5) {
            zoomLevels[1] = 18.0f;
        } else {
            zoomLevels[1] = 13.0f;
        }
        zoomLevels[0] = zoomLevels[1] - 2.0f;
        zoomLevels[2] = zoomLevels[1] + 3.0f;
    }

    public float getTextSize(int value) {
        // value is an index into zoomLevels and must be 0, 1 or 2.
        return DisplayScale.scale(zoomLevels[value]);
    }

    public int getBoxColor() {
        return boxColor;
    }

    public boolean isZoomLocked() {
        return zoomLocked;
    }

    public boolean isMultiZoom() {
        return multiZoom;
    }

    public boolean isMultiRotate() {
        return multiRotate;
    }

    public boolean isMultiPitch() {
        return multiPitch;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public boolean isBitmapFiltering() {
        return bitmapFiltering;
    }

    public boolean isVolumeZoom() {
        return volumeZoom;
    }

    public int getLpAction() {
        return lpAction;
    }

    public void load(Context context, PrefStore store) {
        // The render mode computed from the device is set first, so a stored Canvas_Render3 read
        // in applySettings overrides it. load passes a null key here rather than a specific one.
        renderMode = ScaleModes.getMaxScaleIndex(context);
        applySettings(store, null);
    }

    public void applySettings(PrefStore store, String key) {
        if (IntParser.equalsOrNull(key, "Map_Box_TxtSize")) {
            // The size arrives as a string and is parsed before it is mapped.
            setTextSize(IntParser.parseInt(store.getStringOr("Map_Box_TxtSize", (String) null)));
        }
        if (IntParser.equalsOrNull(key, "Map_Box_BgColor")) {
            boxColor = store.getInt("Map_Box_BgColor", boxColor);
        }
        if (IntParser.equalsOrNull(key, "Canvas_Render3")) {
            // Parsed with bounds 0 and 8, with the current mode passed as the fallback.
            renderMode = IntParser.parseIntInRange(store.getStringOr("Canvas_Render3", (String) null), 0, 8, renderMode);
        }
        if (IntParser.equalsOrNull(key, "Canvas_Lock_Zoom")) {
            zoomLocked = store.getBoolean("Canvas_Lock_Zoom", zoomLocked);
        }
        if (IntParser.equalsOrNull(key, "Canvas_Multi_Zoom")) {
            multiZoom = store.getBoolean("Canvas_Multi_Zoom", multiZoom);
        }
        if (IntParser.equalsOrNull(key, "Canvas_Multi_Rotate")) {
            multiRotate = store.getBoolean("Canvas_Multi_Rotate", multiRotate);
        }
        if (IntParser.equalsOrNull(key, "Canvas_Multi_Pitch")) {
            multiPitch = store.getBoolean("Canvas_Multi_Pitch", multiPitch);
        }
        if (IntParser.equalsOrNull(key, "Canvas_Volume_Zoom")) {
            volumeZoom = store.getBoolean("Canvas_Volume_Zoom", volumeZoom);
        }
        if (IntParser.equalsOrNull(key, "Canvas_LPAction")) {
            lpAction = store.getInt("Canvas_LPAction", lpAction);
        }
    }
}
