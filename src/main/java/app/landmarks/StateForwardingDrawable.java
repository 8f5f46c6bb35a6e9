package app.landmarks;

import android.graphics.drawable.Drawable;

/**
 * Also forwards jumpToCurrentState, so the wrapped drawable skips its state animations.
 */
class StateForwardingDrawable extends DelegatingDrawable {
    StateForwardingDrawable(Drawable base) {
        super(base);
    }

    @Override
    public void jumpToCurrentState() {
        drawable.jumpToCurrentState();
    }
}
