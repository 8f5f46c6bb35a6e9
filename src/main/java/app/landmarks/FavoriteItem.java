/*
 * Wraps one saved favorite map set. All of its data lives in a PrefStore under fixed keys: name,
 * preview bytes, layer flag, painter count and per-painter entries. create builds a store from the
 * map view's tile layers and renders a JPEG preview from the first layer's icon. read loads the
 * current format, and readLegacy converts the older binary layout into the same keys. Every
 * factory returns null when no painters would be stored, so callers must handle a missing
 * favorite.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * An item in the list of favorites.
 */
public class FavoriteItem {
    private final PrefStore settings;
    /**
     * Decoded once in the constructor; later changes to the stored preview bytes do not update it.
     */
    private final Drawable preview;

    public FavoriteItem(Context context, PrefStore settings) {
        this.settings = settings;
        preview = createPreview(context, settings.getBytes("Fav_Prev"));
    }

    /**
     * Returns the decoded bitmap, or the default road preview resource when the bytes are absent
     * or decoding returns null for bad data.
     */
    private Drawable createPreview(Context context, byte[] data) {
        if (data != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null) {
                return new BitmapBackground(bitmap, true);
            }
        }
        return ResourceHelper.getDrawable(DrawableIds.maps_online_preview_road);
    }

    public PrefStore getSettings() {
        return settings;
    }

    public String getName() {
        return settings.getString("name");
    }

    public String getName(String defaultName) {
        return settings.getStringOr("name", defaultName);
    }

    public void setName(String name) {
        settings.putString("name", (String) StringUtil.sanitize((CharSequence) name));
    }

    public boolean hasLayers() {
        return settings.getBoolean("Fav_Layers", false);
    }

    public void setHasLayers() {
        settings.putBoolean("Fav_Layers", true);
    }

    public int getPainterCount() {
        return settings.getInt("Map_Painter_Nb", 0);
    }

    public Drawable getPreview() {
        return preview;
    }

    /**
     * Returns null when the map view shows no tile layers or the saver stores zero painters.
     * Otherwise the favorite is returned even if building the preview fails.
     */
    public static FavoriteItem create(Context context, String name, MapCanvasView mapView) {
        ArrayList list = mapView.getTileList();
        if (list.size() > 0) {
            // The saver writes the layer entries; its painter count decides whether there is
            // anything to keep.
            PrefStore store = new MapPainterSaver(mapView.getListeners()).saveAll(new PrefStore(), list);
            if (store.getInt("Map_Painter_Nb", 0) > 0) {
                store.putString("name", name);
                // Stored as true only when every layer's source is restricted; see
                // allLayersDisplayed.
                store.putBoolean("Fav_Layers", allLayersDisplayed(list));
                try {
                    Drawable icon = ((TileLayerSettings) list.get(0)).getTileSource().getIcon();
                    if (icon != null) {
                        // RGB_565 has no alpha channel, so the canvas is filled white first and
                        // transparent icon areas end up white.
                        Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(),
                                Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawColor(Color.WHITE);
                        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                        icon.draw(canvas);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // JPEG at quality 90; the bitmap is recycled only after the bytes have
                        // been copied out of the stream.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                        byte[] data = stream.toByteArray();
                        ResourceHelper.recycleBitmap(bitmap);
                        store.putBytes("Fav_Prev", data);
                    } else {
                        AppLog.logSilentConcern(FavoriteItem.class, "create", "new favorite map has no preview!");
                    }
                } catch (Throwable e) {
                    // A failure here only costs the preview; the store is still used below.
                    AppLog.logSilentException(FavoriteItem.class, e, "doCreate");
                }
                return new FavoriteItem(context, store);
            }
        }
        return null;
    }

    /**
     * Parses the whole store and returns null when its painter count is zero or less.
     */
    public static FavoriteItem read(Context context, DataInputStream stream, int version) throws IOException {
        FavoriteItem item = new FavoriteItem(context, PrefStore.read(stream, new PrefStore()));
        return item.getPainterCount() <= 0 ? null : item;
    }

    /**
     * Reads a favorite stored in the older binary layout and converts it to settings.
     */
    public static FavoriteItem readLegacy(Context context, DataInputStream stream, int version) throws IOException {
        // Reads must follow the legacy order exactly: name; preview length and bytes; a skipped
        // block; painter count; then, for each painter, a description, A, C and S (C and S only
        // from version 2), and a skipped extra block. The skipped blocks are read and discarded
        // only to advance the stream.
        PrefStore store = new PrefStore();
        store.putString("name", IoUtil.readString(stream));
        int previewLength = stream.readInt();
        // A length of zero or less means no preview bytes follow.
        if (previewLength > 0) {
            byte[] data = new byte[previewLength];
            stream.readFully(data);
            store.putBytes("Fav_Prev", data);
        }
        int skipLength = stream.readInt();
        if (skipLength > 0) {
            stream.readFully(new byte[skipLength]);
        }
        int painterCount = stream.readInt();
        if (painterCount > 0) {
            store.putInt("Map_Painter_Nb", painterCount);
            for (int index = 0; index < painterCount; index++) {
                String description = IoUtil.readString(stream);
                int valueA = stream.readInt();
                int valueC;
                int valueS;
                // Example: a version 1 stream has no C or S fields, so both are stored as 0 for
                // every painter.
                if (version >= 2) {
                    valueC = stream.readInt();
                    valueS = stream.readInt();
                } else {
                    valueS = 0;
                    valueC = 0;
                }
                int extraLength = stream.readInt();
                if (extraLength > 0) {
                    stream.readFully(new byte[extraLength]);
                }
                // Each per-painter key ends with the painter index, e.g. Map_Painter_D_0 for the
                // first painter; the int values are widened to long.
                store.putString("Map_Painter_D_" + index, description);
                store.putLong("Map_Painter_A_" + index, (long) valueA);
                store.putLong("Map_Painter_C_" + index, (long) valueC);
                store.putLong("Map_Painter_S_" + index, (long) valueS);
            }
            return new FavoriteItem(context, store);
        }
        // A count of zero or less means there is nothing to restore, so the legacy entry is
        // dropped.
        return null;
    }

    /**
     * Returns false as soon as one layer's source is not restricted; an empty list returns true.
     */
    public static boolean allLayersDisplayed(ArrayList list) {
        for (TileLayerSettings painter : (ArrayList<TileLayerSettings>) list) {
            if (!painter.getTileSource().isRestricted()) {
                return false;
            }
        }
        return true;
    }
}
