/*
 * Forwards a click on the auto-routing button to its owning feature, which then runs auto-routing
 * for the creator captured at construction.
 */
package app.landmarks;

class AutoRoutingClickListener implements ClickListener {

    final AutoRoutingFeature owner;

    private final LandmarkCreator2 item;

    AutoRoutingClickListener(AutoRoutingFeature owner, LandmarkCreator2 item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick_UIT(Object sender, int viewId) {
        owner.runAutoRouting(item);
    }
}
