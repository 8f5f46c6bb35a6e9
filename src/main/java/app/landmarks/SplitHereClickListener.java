/*
 * Click handler for the split-here entry: passes the menu's item and split index to its data
 * source's setItemState.
 */
package app.landmarks;

class SplitHereClickListener implements ClickListener {

    SplitHereClickListener(LandmarkActionMenu owner) {
        this.owner = owner;
    }

    final LandmarkActionMenu owner;
    @Override
    public void onClick_UIT(Object dialog, int resourceId) {
        owner.splitter.setItemState(owner.item, owner.splitIndex);
    }
}
