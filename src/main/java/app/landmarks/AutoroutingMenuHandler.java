/*
 * Adds an autorouting entry to landmark creation menus. The constructor subscribes to the
 * creator's menuDisplayed event. On each firing, addMenuItem offers the entry when the menu's
 * source or the primary view passes the inherited writable check. A click goes through
 * AutoroutingMenuListener into collectCandidates.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public class AutoroutingMenuHandler extends AutoroutingCreator implements EventListener {
	private final LandmarkCreatorEvents events;
	
	public AutoroutingMenuHandler(CoreBuilder appContext, LandmarksPlugin toolkit, LdkFileActions fileActions) {
		super(appContext, toolkit, fileActions);

		this.events = toolkit.getCreator().getEvents();
		this.events.menuDisplayed.addListener(this, 60);
	}

	private void addMenuItem(ActionSectionBuilder menu) {
		if (accept(menu.getSource()) || accept(actions.getPrimaryView())) {
			ClickListener listener = new AutoroutingMenuListener(this, menu);
			// The plain cloud icon is used when the actions report a modification; otherwise the
			// same icon gets the limited-cell overlay.
			Drawable icon = actions.isModified() ? AutoRoutingFeature.iconWithCloud :
				DrawableFactory.createOverlay(AutoRoutingFeature.iconWithCloud, DrawableIds.core_explorer_cell_limited_overlay_36);

			menu.addItem(StringIds.landmarks_create_dialog_category_tools,
				new TitledItem(StringIds.landmarks_create_autorouting_title, StringIds.landmarks_create_autorouting_desc, icon, listener));
		}
	}

	@Override
	public void onEvent(EventSource2 event, EventArgs args) {
		if (event == events.menuDisplayed)
			addMenuItem(args.getArgument(ActionSectionBuilder.class));
	}
}
