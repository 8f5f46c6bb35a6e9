/*
 * Task run after a layer deletion is confirmed from the layer menu; it deletes the layer against
 * the adapter's explorer and declares ParseIoException.
 */
package app.landmarks;

class FavoriteDeleteConfirm extends SafeTask {
    final FavoriteLayerMenuListener owner;
    private final OfflineMapItem layer;

    FavoriteDeleteConfirm(FavoriteLayerMenuListener owner, Object tag, OfflineMapItem layer) {
        super(tag);
        this.owner = owner;
        this.layer = layer;
    }

    @Override
    public void runTask() throws ParseIoException {
        layer.delete(owner.adapter.layers);
    }
}
