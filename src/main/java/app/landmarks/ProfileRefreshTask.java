/*
 * Posted task that asks a ProfileDetailView to recheck its target state and rebuild its grid if
 * that state changed.
 */
package app.landmarks;

class ProfileRefreshTask
extends SafeTask {
    final ProfileDetailView detailView;

    ProfileRefreshTask(ProfileDetailView view, Object client) {
        super(client);
        this.detailView = view;
    }

    @Override
    public void runTask() {
        this.detailView.refreshPathMode();
    }
}
