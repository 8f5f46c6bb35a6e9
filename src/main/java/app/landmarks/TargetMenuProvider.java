/*
 * Builds the target row of the map context menu that opens when the camera centre is clicked. It
 * holds a set-target button. When the SideView already has a target, it also holds a remove button
 * and possibly a jump-to button. All three buttons share one TargetMenuListener, which calls back
 * into setTarget, clearTarget and jumpToTarget.
 */
package app.landmarks;

import android.content.Context;

public class TargetMenuProvider implements EventListener {
	private final LandmarksPlugin toolkit;
	private final LocationEvents2 targetEvents;

	public TargetMenuProvider(LandmarksPlugin toolkit) {
		this.toolkit = toolkit;
		this.targetEvents = toolkit.getMapView().getCameraController().getEvents();
		this.targetEvents.centerClicked.addListener(this, 40);
	}

	final void setTarget(GeoPoint location) {
		// The clicked GeoPoint is copied into an AltitudePoint before it is stored as the target.
		toolkit.getSideView().setTargetLocation(new AltitudePoint(location));
	}

	final void clearTarget() {
		toolkit.getSideView().clearTarget();
	}

	final void jumpToTarget() {
		GeoPoint p = toolkit.getSideView().getTargetLocation();
		// Jumping does nothing when the side view has no target location.
		if (p != null)
			toolkit.getDisplay().showRoute(p);
	}

	private void buildTargetMenu(Context menuContext, CellGroup menu, GeoPoint location) {
		TargetMenuListener listener = new TargetMenuListener(this, menu, location);

		MenuItemLabelButton row = new MenuItemLabelButton(menuContext, StringIds.landmarks_context_menu_target_set, listener);
			row.setText(StringIds.landmarks_context_menu_target_set);
			row.setIconResource(DrawableIds.app_action_landmarks_target_24);

		ContentCell group = new ContentCell(row);

		// Without a target only the set button is shown; with one the remove button is added too.
		if (toolkit.getSideView().hasTarget()) {
			GeoPoint target = toolkit.getSideView().getTargetLocation();

			// Jump-to is offered only when a target exists at a different position from the
			// clicked location, since jumping to the spot just clicked would not move anything.
			if (target != null && !location.equalsPosition(target)) {
				MenuItemButton button = new MenuItemButton(menuContext, StringIds.core_button_jump_to, listener);
					button.setIconResource(DrawableIds.app_action_jump_to_24);
					button.setLongClickTextResource(StringIds.core_button_jump_to);

				group.addChild(button);
			}

			MenuItemButton button = new MenuItemButton(menuContext, StringIds.landmarks_context_menu_target_remove, listener);
				button.setIconResource(DrawableIds.app_action_close_24);
				button.setLongClickTextResource(StringIds.landmarks_context_menu_target_remove);

			group.addChild(button);
		}

		menu.addCell(group);
	}

	@Override
	public void onEvent(EventSource2 event, EventArgs args) {
		if (event == targetEvents.centerClicked)
			buildTargetMenu((Context)args.getSender(), (CellGroup)args.getFirstArgument(), (GeoPoint)args.getSecondArgument());
	}
}
