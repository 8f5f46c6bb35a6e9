/*
 * Cancel handler for the multiple-archive delete dialog; running it just clears the styles set on
 * the request.
 */
package app.landmarks;

	class MultipleLdkDeleteCancelHandler extends SafeTask {

		final LdkFileActions actions;
		private final OverlayRequest actionContext;

		MultipleLdkDeleteCancelHandler(LdkFileActions l, Object opt, final OverlayRequest _ctx)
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
