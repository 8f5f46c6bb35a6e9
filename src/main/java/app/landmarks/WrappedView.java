/*
 * Pairs a PreDrawHost with a HostCallbacks item and exposes the item's view through HasView.
 */
package app.landmarks;

import android.view.View;

class WrappedView implements HasView {
    final PreDrawHost owner;
    final HostCallbacks item;

    WrappedView(PreDrawHost owner, HostCallbacks item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public View getView() {
        return this.item.getView();
    }
}
