package app.landmarks;

import java.util.ArrayList;

class SetClickHandler implements ClickListener {
	final SetCreator owner;
	private final ActionSectionBuilder menu;
	
	SetClickHandler(final SetCreator owner, final ActionSectionBuilder builder) {
		this.owner = owner;
		this.menu = builder;
	}

	/**
	 * Serves two callers. The menu item's code opens the editor, and the editor reports -1 back to
	 * this same handler. A CoreException is reported, or else logged.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public void onClick_UIT(Object sender, int code) {
		try {
			// keeps the handler below reachable for the compiler
			this.owner.actions.setParentWindow(this.owner.context);

			if(code == StringResourceIds.landmarks_explorer_name_set) {
				final PolygonData source = new PolygonData(new Extensions());

				// Paints are derived for the new, still empty set from the secondary view's root.
				final ArrayList paints = OverlayPaints.paintsFor(source, this.owner.actions.getProject().getTrackManager().getDefaultDisplayColor());
				final PlaceSet selected = this.owner.selectLandmarks(paints, this.menu.getSource(), this.owner.listener);
				RouteEditor dialog = new RouteEditor(this.owner.context, selected, source, paints, StringResourceIds.landmarks_explorer_name_set, DrawableRes.landmarks_explorer_cell_set_36, this);
				dialog.show();
			}
			else if(sender instanceof RouteEditor && code == -1) { // -1: confirmed with the positive button
				this.owner.handleCreate((RouteEditor) sender);
			}
		}
		catch (CoreException ex) {
			if (!ErrorHandler.handleError(this.owner.context, ex)) {
				AppLog.logSilentException(this, ex, "_onClick_UIT");
			}
		}
	}
}
