/*
 * Cancel handler for the GPS week fix dialog; when run, it only clears the styles set on the
 * request.
 */
package app.landmarks;

	class GpsWeekFixCancelHandler extends SafeTask {

		final LdkFileActions actions;
		private final OverlayRequest actionContext;

		GpsWeekFixCancelHandler(LdkFileActions l, Object opt, final OverlayRequest _ctx)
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
