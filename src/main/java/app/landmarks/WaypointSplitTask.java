/*
 * Progress action that splits one waypoint set into single waypoint files through LdkFileActions
 * and reports the outcome.
 */
package app.landmarks;

	class WaypointSplitTask implements ProgressAction {

		final LdkFileActions actions;
		private final PolygonData waypointSet;
		private final OverlayRequest actionContext;

		WaypointSplitTask(LdkFileActions l, PolygonData a, final OverlayRequest _ctx)
		{
			actions = l;
			waypointSet = a;
			actionContext = _ctx;
		}

		@Override
		public void execute(ProgressDialog d)
		{
			try {
				// Success shows only when the split ran to the end and the set's deletion returned
				// true.
				if (actions.doSplitWaypointsSet(waypointSet, d)) Dialogs2.showMessage(actionContext.getTarget(), StringResourceIds.core_toolkit_success);
			} catch (Throwable t) {
				ErrorHandler.reportError(actionContext.getTarget(), this, t, "onSplitWaypointsSet");
			}
		}
	}
