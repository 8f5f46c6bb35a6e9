/*
 * Runs the deferred half of LayerLoadListener: calls onGroupOptSelected on the stored listener
 * with that listener's layer item and the row index.
 */
package app.landmarks;

class LayerLoadTask2 extends SafeTask {
  final LayerLoadListener loadListener;
  private final GroupOptSelectListener listener;
  private final int index;

  LayerLoadTask2(LayerLoadListener listener, Object x, GroupOptSelectListener l, int index) {
    super(x);
    this.loadListener = listener;
    this.listener = l;
    this.index = index;
  }

  @Override
  public void runTask() {
    listener.onGroupOptSelected(loadListener.layerItem, this.index);
  }
}
