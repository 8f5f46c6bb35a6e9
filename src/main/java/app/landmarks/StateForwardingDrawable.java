/*
 * Drawable wrapper that passes jumpToCurrentState on to the wrapped drawable, so the inner
 * drawable also skips its state transitions.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.drawable.DrawableWrapper;

class StateForwardingDrawable extends DrawableWrapper {
    StateForwardingDrawable(Drawable base) {
        super(base);
    }

    @Override
    public void jumpToCurrentState() {
        getWrappedDrawable().jumpToCurrentState();
    }
}
