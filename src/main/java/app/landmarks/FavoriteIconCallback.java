/*
 * Receives the result of a layer icon load and queues a FavoriteIconApply on its dispatcher rather
 * than touching the row directly.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

class FavoriteIconCallback implements DrawableListener {
    final FavoriteLayerAdapter adapter;
    private final HandlerDispatcher dispatcher;
    private final GroupOptSelectListener viewHolder;
    private final int position;

    FavoriteIconCallback(FavoriteLayerAdapter adapter, HandlerDispatcher dispatcher, GroupOptSelectListener viewHolder,
            int position) {
        this.adapter = adapter;
        this.dispatcher = dispatcher;
        this.viewHolder = viewHolder;
        this.position = position;
    }

    @Override
    public void onDrawable(Drawable drawable) {
        // The drawable argument is not used; only the holder and position captured at bind time
        // reach the task.
        dispatcher.dispatch(new FavoriteIconApply(this, this, viewHolder, position));
    }
}
