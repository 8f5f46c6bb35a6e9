/*
 * Stores a loaded icon on its map item and clears the loader. It also sets deleted, so later
 * refreshDrawable calls start no new load and loadIcon returns false.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

class DrawableLoadListener implements DrawableListener {
  final OfflineMapItem item;

  DrawableLoadListener(OfflineMapItem item) {
    this.item = item;
  }

  @Override
  public void onDrawable(Drawable drawable) {
    item.deleted = true;
    item.loader = null;
    item.drawable = drawable;
  }
}
