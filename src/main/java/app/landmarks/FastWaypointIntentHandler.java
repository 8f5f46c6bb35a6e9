/*
 * Creates a waypoint without a dialog when an event named LANDMARKS_FAST_WAYPOINT arrives carrying
 * an Intent. The constructor subscribes to the cache manager's listener event at priority 50, and
 * cancel() unsubscribes. handle() filters on event source and name. handleIntent then picks the
 * first writable target, builds a feature at the current location with an optional "name" extra,
 * and shows a success or error message.
 */
package app.landmarks;

import android.content.Intent;

public class FastWaypointIntentHandler implements Cancellable, ActionHandler {
	private final CoreBuilder app;
	private final LdkFileActions controller;
	private final EventSource registry;

	public FastWaypointIntentHandler(CoreBuilder core, LdkFileActions actions) {
		this.app = core;
		this.controller = actions;
		this.registry = core.getCacheManager().getEvents();
		// The subscription starts inside the constructor, so the handler receives events from the
		// moment it exists until cancel() is called.
		this.registry.listenerEvent.addListener(this, 50);
	}

	@Override
	public void cancel() {
		this.registry.listenerEvent.removeListener(this);
	}

	private boolean handleIntent(Intent intent) {
		boolean result = true;
		// A new creator is built for each intent with no explorer panel, so finishing the waypoint
		// never steps back in a panel.
		LandmarkCreator localLandmarkCreator = LandmarkCreator.create(this.app, this.controller, this.app.getUiContext());
		PlaceDescriptor localFolder = localLandmarkCreator.findTarget();
		Coordinate location = WaypointHelper.getCurrentLocation(this.app);
		Extensions data = new Extensions();
		// Without a "name" extra, the Extensions keep whatever default name they carry.
		if (intent.hasExtra("name"))
			data.setName(intent.getStringExtra("name"));
		Feature localWaypoint = new Feature(new AltitudePoint(location), data);
		// no writable target: report the failure instead of failing on a missing target
		if (localFolder != null && localLandmarkCreator.createWaypointFor(localFolder, localWaypoint))
			Dialogs2.showSuccess(this.app.getUiContext(), new StringBuilder(String.valueOf(ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_waypoint))).append(": ").append(ResourceStrings.getString(StringResourceIds.core_toolkit_success)).toString());
		else {
			Dialogs2.showError(this.app.getUiContext(), ResourceStrings.getString(StringResourceIds.core_toolkit_error_action_failed_s_1p, "LANDMARKS_FAST_WAYPOINT"));
			result = false;
		}
		return result;
	}

	@Override
	public boolean handle(EventSource2 eventSource, EventArgs eventArgs) {
		if (eventSource == this.registry.listenerEvent) {
			// The comparison ignores case and accepts a null string argument; any other event name
			// returns false without touching the intent.
			if (StringUtils.equalsIgnoreCaseNullSafe(eventArgs.getArg(String.class), "LANDMARKS_FAST_WAYPOINT")) {
				return handleIntent(eventArgs.getArgAs(Intent.class));
			}
		}
		return false;
	}
}
