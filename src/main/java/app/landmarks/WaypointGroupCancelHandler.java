/*
 * Cancel handler for the waypoint grouping dialog; when run it only clears the request's styles.
 */
package app.landmarks;

	class WaypointGroupCancelHandler extends SafeTask {

		final LdkFileActions actions;
		private final OverlayRequest actionContext;

		WaypointGroupCancelHandler(LdkFileActions l, Object opt, final OverlayRequest _ctx)
		{
			super(opt);
			actions = l;
			actionContext = _ctx;
		}

		@Override
		public void runTask()
		{
			actionContext.clearStyles();
		}
	}
