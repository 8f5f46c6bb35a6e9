/*
 * Click handler for one preset swatch. On click it passes the swatch's color name, such as
 * "lightblue", to the listener, not an int color. The receiver gets the same kind of string a user
 * could type.
 */
package app.landmarks;

import android.view.View;

class ColorSwatchClickListener extends ViewClickListener {

    // ----------------------------------------------------------------------
    // Members
    // ----------------------------------------------------------------------

    private final ColorListener listener;
    private final String colorName;

    // ----------------------------------------------------------------------
    // Construction
    // ----------------------------------------------------------------------

    ColorSwatchClickListener(
            final Object owner,
            final ColorListener listener,
            final String colorName) {
        // The owner goes only to ViewClickListener. This class uses just the listener and the
        // name.
        super(owner);
        this.listener = listener;
        this.colorName = colorName;
    }

    @Override
    public void handleClick(View view) {
        listener.onColorSelected(colorName);
    }
}
