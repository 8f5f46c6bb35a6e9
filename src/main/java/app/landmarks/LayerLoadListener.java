/*
 * When a map's preview arrives, dispatches a LayerLoadTask2 through the given HandlerDispatcher.
 * That task calls onGroupOptSelected on the row's listener with the layer item and the row index.
 * The drawable itself is not passed on.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

class LayerLoadListener implements DrawableListener {
  final OfflineMapLayerItem layerItem;
  private final HandlerDispatcher handler;
  private final GroupOptSelectListener listener;
  private final int index;

  LayerLoadListener(OfflineMapLayerItem item, HandlerDispatcher handler, GroupOptSelectListener listener, int index) {
    this.layerItem = item;
    this.handler = handler;
    this.listener = listener;
    this.index = index;
  }

  @Override
  public void onDrawable(Drawable drawable) {
    handler.dispatch(new LayerLoadTask2(this, this, listener, index));
  }
}
