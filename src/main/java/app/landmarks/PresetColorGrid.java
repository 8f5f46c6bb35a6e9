/*
 * Grid adapter holding a fixed set of twelve preset swatch buttons. Each swatch draws its int
 * color as a circle, but a click reports the swatch's name string to the callback. In
 * ColorPickerDialog that callback is a ColorPickerCallback, so a tap closes the dialog and
 * delivers the name.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

class PresetColorGrid extends ViewGridAdapter {

    // ----------------------------------------------------------------------
    // Construction
    // ----------------------------------------------------------------------

    public PresetColorGrid(
            Context context,
            ColorListener callback
    ) {
        // The swatches are built by a static helper because they must exist before the super
        // constructor runs.
        super(createSwatches(context, callback));
    }

    // ----------------------------------------------------------------------
    // Helper
    // ----------------------------------------------------------------------

    private static View[] createSwatches(Context context, ColorListener callback) {
        // Array order is the order of cells in the grid, left to right and then row by row.
        return new View[] {
                createSwatch(context, callback, Color.RED, "red"),
                createSwatch(context, callback, Color.MAGENTA, "magenta"),
                createSwatch(context, callback, Color.rgb(0x80, 0x00, 0x80), "purple"),
                createSwatch(context, callback, Color.BLUE, "blue"),
                createSwatch(context, callback, Color.rgb(0xAD, 0xD8, 0xE6), "lightblue"),
                createSwatch(context, callback, Color.CYAN, "cyan"),
                createSwatch(context, callback, Color.rgb(0x00, 0x80, 0x00), "green"),
                createSwatch(context, callback, Color.rgb(0x90, 0xEE, 0x90), "lightgreen"),
                createSwatch(context, callback, Color.YELLOW, "yellow"),
                createSwatch(context, callback, Color.rgb(0xFF, 0xA5, 0x00), "orange"),
                createSwatch(context, callback, Color.GRAY, "gray"),
                createSwatch(context, callback, Color.BLACK, "black"),
        };
    }

    private static DrawableButton createSwatch(Context context, ColorListener callback, int color, String name) {
        // PresetColorGrid.class is passed as the owner because the helper is static and has no
        // instance to pass. The name, not the color, is what reaches the callback.
        final ViewClickListener listener = new ColorSwatchClickListener(
                PresetColorGrid.class,
                callback,
                name);
        final DrawableButton swatch = Services.getRegistry().createDrawableButton(
                context,
                new CircleDrawable(color));
        swatch.setOnClickListener(listener);
        return swatch;
    }

}
