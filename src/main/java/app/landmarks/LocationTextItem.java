/*
 * Wraps a LocationTextView as a side view item with the primary big text style; the view keeps its
 * clock text current by itself, so activate and finish have nothing to do.
 */
package app.landmarks;

import android.view.View;

public class LocationTextItem implements ViewItem {
    private final LocationTextView textView;

    public LocationTextItem(UiContext uiContext) {
        this.textView = new LocationTextView(uiContext.getContext());
        Services.getRegistry().setPadding((View) this.textView, 8, 2, 8, 2);
        Services.getRegistry().setLabelStyle(this.textView, TextStyles.atk_text_primary_big);
        Services.getRegistry().clearBackground((View) this.textView);
        Services.getRegistry().setLabelGravity(this.textView, 21);
    }

    @Override
    public void activate() {
    }

    @Override
    public View getView() {
        return this.textView;
    }

    @Override
    public void finish() {
    }
}
