/*
 * Task queued once a layer icon load reports back; it passes the adapter and the captured position
 * to the holder's onGroupOptSelected.
 */
package app.landmarks;

class FavoriteIconApply extends SafeTask {
    final FavoriteIconCallback owner;
    private final GroupOptSelectListener holder;
    private final int position;

    FavoriteIconApply(FavoriteIconCallback owner, Object tag, GroupOptSelectListener holder, int position) {
        super(tag);
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void runTask() {
        holder.onGroupOptSelected(owner.adapter, position);
    }
}
