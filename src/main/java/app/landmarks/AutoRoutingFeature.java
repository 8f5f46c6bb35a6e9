/*
 * Adds an auto-routing start button to route creator panels and runs auto-routing when that button
 * is pressed. The constructor fetches LandmarkFeature and LandmarksPlugin from the navigator, so
 * both must already be registered, and keeps the plugin's landmark events. initialize subscribes
 * to creatorDisplayed. onEvent then calls addAutoRouteAction for each creator that is shown, and
 * the button's AutoRoutingClickListener calls back into runAutoRouting.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public class AutoRoutingFeature implements BasicModule, EventListener {

    /** Auto-routing icon */
    public static final Drawable icon = DrawableFactory.fromResourceScaled(DrawableRes.app_action_landmarks_autorouting_24, 1.5f);

    /**
     * The same icon with the cloud drawable overlaid on it.
     */
    public static final Drawable iconWithCloud = DrawableFactory.createOverlay(icon, DrawableRes.app_action_cloud_24);

    /** Context */
    private final CoreBuilder context;

    /** Landmarks plugin */
    private final LandmarksPlugin module;

    /** Route state */
    private final LandmarkEvents routeState;

    public static ModuleDescriptor createMenuItem(CoreBuilder context) {
        return new AutoRoutingMenuItem(context, StringResourceIds.landmarks_create_autorouting_title, context).setInfo(LandmarksPlugin.SUBMENU_ITEM);
    }

    public AutoRoutingFeature(CoreBuilder context) {
        this.context = context;

        LandmarkFeature landmarkFeature = context.getNavigator().getModuleByClass(LandmarkFeature.class);

        LandmarksPlugin landmarksPlugin = context.getNavigator().getModuleByClass(LandmarksPlugin.class);
        this.module = landmarksPlugin;

        this.routeState = this.module.getLandmarkEvents();

        // No reference to these two objects is kept here.
        new AutoroutingMenuHandler(context, this.module, landmarkFeature.getManager());
        new AutoroutingPlugin(context, this.module, landmarkFeature.getManager());
    }

    @Override
    public void initialize(ValueStore launchInfo, boolean b) {
        routeState.creatorDisplayed.addListener(this);

        // The removal runs on every initialize for as long as the RESET_INDEXES flag is set.
        if (LandmarkCreatorController.RESET_INDEXES) {
            // reset the stored routing index
            context.getSettings().getPrefStore().remove("Ldk_Rtg_Idx");
        }
    }

    private void addAutoRouteAction(LandmarkCreator2 item) {
        // Only SetRouteCreator panels get the button; any other creator type is left unchanged.
        if (item instanceof SetRouteCreator) {
            ClickListener clickListener = new AutoRoutingClickListener(this, item);
            item.getPanel().addStartButton(new ActionButton(
                            context.getActivity().getContext(),
                            DrawableRes.app_action_landmarks_autorouting_24,
                            StringResourceIds.landmarks_create_autorouting_title,
                            clickListener));
        }
    }

    final void runAutoRouting(LandmarkCreator2 item) {
        WaypointItem2 holder = item.getLandmarkHolder();

        LandmarkNode original = (LandmarkNode)holder.getTrackData();

        // A landmark with no points yet gets the current location as its first point before
        // routing starts.
        if (original.size() == 0) {
            item.addCurrentLocation(false);
        }

        // The creator panel is asked to close before the routing mode is built and the dialog is
        // shown.
        item.getPanel().onCloseRequested();

        AutoRoutingMode mode = new AutoRoutingMode(context, module, holder, -1);
        mode.dispose();

        Dialogs2.show(
            context.getActivity(),
            ResourceStrings.getString(StringResourceIds.landmarks_create_autorouting_title),
            DrawableRes.app_action_landmarks_autorouting_24,
            false);
    }

    @Override
    public void onEvent(EventSource2 eventSource, EventArgs args) {
        // Events from any other source are ignored.
        if (eventSource == routeState.creatorDisplayed) {
            addAutoRouteAction(args.get(LandmarkCreator2.class));
        }
    }
}
