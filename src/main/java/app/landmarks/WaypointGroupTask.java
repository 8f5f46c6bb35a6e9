/*
 * Progress action that groups a folder's waypoints into one new set through LdkFileActions,
 * choosing the whole-folder or selection path.
 */
package app.landmarks;

	class WaypointGroupTask implements ProgressAction {

		final LdkFileActions actions;
		private final CachedTypedPrimitive folder;
		private final TypedItemList selection;
		private final OverlayRequest actionContext;

		WaypointGroupTask(LdkFileActions l, CachedTypedPrimitive a, final TypedItemList fds, final OverlayRequest _ctx)
		{
			actions = l;
			folder = a;
			selection = fds;
			actionContext = _ctx;
		}

		@Override
		public void execute(ProgressDialog d)
		{
			try {
				boolean ok;
				// When the selection has as many items as the folder, the whole folder is grouped;
				// otherwise only the selection's Feature items. Example: folder 5, selection 5
				// takes the whole-folder path.
				if (folder.getSize() == selection.size()) ok = actions.doGroupWaypointsFolderAll(folder, d);
				else ok = actions.doGroupWaypointsFolderFiltered(folder, selection, d);
				if (ok) Dialogs2.showMessage(actionContext.getTarget(), StringResourceIds.core_toolkit_success);
			} catch (Throwable t) {
				ErrorHandler.reportError(actionContext.getTarget(), this, t, "onGroupWaypointsFolder");
			}
		}
	}
