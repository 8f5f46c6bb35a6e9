/*
 * Progress action that runs the GPS week rollover fix on one area set through LdkFileActions, then
 * shows a success message on the request's target.
 */
package app.landmarks;

	class GpsWeekFixTask implements ProgressAction {

		final LdkFileActions actions;
		private final AreaSet container;
		private final OverlayRequest actionContext;

		GpsWeekFixTask(final LdkFileActions l, final AreaSet _d, final OverlayRequest _ctx)
		{
			actions = l;
			container = _d;
			actionContext = _ctx;
		}

		@Override
		public void execute(final ProgressDialog d)
		{
			try {
				actions.doFixGpsWeekRollout(container, d);
				Dialogs2.showMessage(actionContext.getTarget(), StringResourceIds.core_toolkit_success);
			} catch (Throwable t) {
				// Any throwable is reported against the target window here, so a failed fix never
				// shows the success message.
				ErrorHandler.reportError(actionContext.getTarget(), this, t, "doFixGpsWeekRollouIssues_UIT");
			}
		}
	}
