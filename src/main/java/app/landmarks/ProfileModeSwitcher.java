/*
 * Profile side page that switches between a follow-path text prompt and a ProfileDetailView,
 * depending on the locator's progress data. While shown, it listens for filter and statistics
 * changes; each change, and each onShow, runs updateFromState. That method shows the prompt when
 * both the done-so-far and the remaining tracks are null, and otherwise shows the detail view fed
 * with both tracks. The current view is finished when it is replaced and when the page finishes.
 */
package app.landmarks;

public class ProfileModeSwitcher
extends SideViewPanel
implements ProgressFilterChangeListener,
ProgressStatsUpdateListener {
    private final UiContext resources;
    private final CoreBuilder host;
    private final NavigationManager model;
    private final ProgressDataHandler routeState;
    private EditableItem currentView = null;

    public ProfileModeSwitcher(CoreBuilder core, NavigationManager manager, SideNavPanel sidePanel) {
        super(sidePanel, StringResourceIds.core_graphics_category_profile);
        this.host = core;
        this.resources = core.getUiContext();
        this.model = manager;
        this.routeState = manager.getGeolocation().getSideView().getLocator();
        this.showFollowView();
    }

    @Override
    public void finish() {
        super.finish();
        Releaser.finishQuietly(this.currentView);
    }

    @Override
    public void onShow() {
        this.routeState.addFilterChangeListener(this);
        this.routeState.addStatsChangeListener(this);
        this.updateFromState(this.routeState);
    }

    @Override
    public void onHide() {
        this.routeState.removeFilterChangeListener(this);
        this.routeState.removeStatsChangeListener(this);
    }

    @Override
    protected void onEditModeChanged(boolean edit) {
        if (this.currentView != null) {
            this.currentView.setEditMode_UIT(edit);
        }
    }

    private void updateFromState(ProgressDataHandler state) {
        FilteredTrack doneSoFar = state.getDoneSoFarData();
        FilteredTrack remaining = state.getRemainingData();
        // A single non-null track is enough for the detail view; its chart then takes the full
        // width for that track.
        if (remaining == null && doneSoFar == null) {
            this.showFollowView();
        } else {
            this.showEditorView();
            // showEditorView has just left a ProfileDetailView as the current view, and this cast
            // relies on that.
            ProfileDetailView view = (ProfileDetailView)this.currentView;
            view.setSeries(doneSoFar, remaining);
        }
    }

    private void showFollowView() {
        // lastMode is 0 for the prompt and 1 for the detail view, so a view is rebuilt only when
        // the mode changes.
        if (this.lastMode != 0) {
            this.lastMode = 0;
            this.currentView = (EditableItem)Releaser.finishQuietly(this.currentView);
            this.currentView = new EditableTextView(this.resources.getContext()).withTextRes(StringResourceIds.landmarks_follow_path);
            this.currentView.activate();
            this.setContent(this.currentView.getView_UIT(), true);
        }
    }

    private void showEditorView() {
        if (this.lastMode != 1) {
            this.lastMode = 1;
            this.currentView = (EditableItem)Releaser.finishQuietly(this.currentView);
            this.currentView = new ProfileDetailView(this.getContext(), this.host, this.model, this.editMode);
            this.currentView.activate();
            this.setContent(this.currentView.getView_UIT(), true);
        }
    }

    @Override
    public void onFilterChanged(ProgressDataHandler state, boolean editing) {
        // Updates wait until the filter is no longer being edited.
        if (!editing) {
            this.updateFromState(state);
        }
    }

    @Override
    public void onStatsUpdated(ProgressDataHandler state) {
        this.updateFromState(state);
    }
}
