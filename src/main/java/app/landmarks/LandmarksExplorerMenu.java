/*
 * Adds waypoint and picture create entries under the create submenu whenever the map's
 * center-clicked event fires. The constructor registers at priority 52. onEvent unpacks the
 * context and menu from the event payloads, and addCreateItems builds the cells sharing one
 * CreateMenuListener bound to the root view. The picture cell is added only when a camera was
 * found.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class LandmarksExplorerMenu extends LandmarkCreator implements EventListener {
	protected final LocationEvents2 menuEvents;

	public LandmarksExplorerMenu(CoreBuilder core, LandmarksPlugin plugin, LdkFileActions actions) {
		super(core, core.getUiContext(), actions, null, plugin.getSelector());
		// The events come from the map view's camera controller.
		this.menuEvents = plugin.getMapView().getCameraController().getEvents();
		this.menuEvents.centerClicked.addListener(this, 52);
	}
	
	private void addCreateItems(Context context, CellGroup menu) {
		PlaceDescriptor primaryView = this.actions.getPrimaryView();
		PlaceDescriptor rootView = this.actions.createRootView();
		// Entries appear if either the root or the primary view accepts landmarks, but the
		// listener is always bound to the root view.
		if ((accept(rootView)) || (accept(primaryView))) {
			ContentCell parentCell = menu.getCellByKey(StringResourceIds.landmarks_submenu_create);
			// Without the create parent cell, nothing is added and a concern is logged.
			if (parentCell != null) {
				CreateMenuListener menuListener = new CreateMenuListener(this, menu, rootView);
				MenuItemButton waypointCell = new MenuItemButton(context, StringResourceIds.landmarks_explorer_name_waypoint, menuListener);
				// Each icon is the cell's landmark icon layered with a create badge.
				Drawable waypointIcon = DrawableUtils.layer(ResourceHelper.getDrawable(DrawableRes.landmarks_explorer_cell_waypoint_36), DrawableStack.badgedIcon(DrawableRes.app_action_create_24, 2));
				waypointCell.setIconDrawable(waypointIcon);
				waypointCell.setLongClickTextResource(StringResourceIds.landmarks_explorer_name_waypoint);
				parentCell.addChild(waypointCell);
				if (this.pictureEnabled) {
					MenuItemButton pictureCell = new MenuItemButton(context, StringResourceIds.landmarks_explorer_name_picture, menuListener);
					Drawable pictureIcon = DrawableUtils.layer(ResourceHelper.getDrawable(DrawableRes.landmarks_explorer_cell_picture_36), DrawableStack.badgedIcon(DrawableRes.app_action_create_24, 2));
					pictureCell.setIconDrawable(pictureIcon);
					pictureCell.setLongClickTextResource(StringResourceIds.landmarks_explorer_name_picture);
					parentCell.addChild(pictureCell);
				}
			}
			else
				AppLog.logSilentConcern(this, "onEvent.onCenterClicked", "Failed to locate main create landmark item!");
		}
	}

	@Override
	public void onEvent(EventSource2 eventSource, EventArgs eventArgs) {
		if (eventSource == this.menuEvents.centerClicked) {
			// The payloads are cast without checks: the first must be a Context and the second a
			// CellGroup.
			addCreateItems((Context)eventArgs.getPayload(), (CellGroup)eventArgs.getSecondPayload());
		}
	}
}
