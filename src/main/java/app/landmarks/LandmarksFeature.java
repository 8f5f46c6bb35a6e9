/*
 * Core landmarks module. The constructor fetches the landmarks plugin and builds three helpers
 * that subscribe to events themselves. initialize then attaches this object to the modification,
 * search and waypoint-intent events. handle routes searches to PlacemarkHandler2 and waypoint
 * intents to WaypointEventHandler, and a modification drops the entity's cached decorator.
 */
package app.landmarks;

public class LandmarksFeature implements BasicModule, EventListener, ActionHandler {
	private final LandmarksPlugin plugin;
	private final UiContext activity;
	private final LandmarkEvents events;

	public static ModuleDescriptor createFeature(CoreBuilder context) {
		return new LandmarksFeatureFactory(context, ResourceStrings.getString(StringIds.core_features_add_support_1p, "MEM"), context).setInfo(LandmarksPlugin.SUBMENU_ITEM);
	}

	public LandmarksFeature(CoreBuilder context) {
		this.plugin = context.getNavigator().getModuleByClass(LandmarksPlugin.class);
		this.activity = context.getUiContext();
		this.events = plugin.getLandmarkEvents();

		// These helpers are not stored; each registers as a listener in its own constructor, and
		// that registration is what keeps it working.
		new PlacemarkNamer(context, plugin);
		new TargetMenuProvider(plugin);
		new GenericLandmarkPersistence(plugin.getDisplay(), plugin);
	}

	@Override
	public void initialize(ValueStore storage, boolean reset) {
		LandmarkNotifier.getEvents().afterModified.addListener(this);
		this.events.searched.addListener(this, 100);
		this.events.waypointIntent.addListener(this, 100);
	}

	@Override
	public void onEvent(EventSource2 event, EventArgs args) {
		if (event == LandmarkNotifier.getEvents().afterModified)
			DecoratorCache.removeDecorator(args.getArgument(Entity.class));
	}

	@Override
	public boolean handle(EventSource2 event, EventArgs args) {
		boolean success = false;

		if (event == this.events.searched) {
			// The Boolean argument chooses between adding and removing the placemark, and handle
			// returns whether that succeeded.
			success = new PlacemarkHandler2(activity, plugin).applyPlacemark(args.getArgument(Entity.class), args.getValue(Boolean.class).booleanValue());
		} else if (event == this.events.waypointIntent) {
			success = new WaypointEventHandler(plugin).handleWaypoint(args.getArgument(Feature.class));
		}

		return success;
	}
}
