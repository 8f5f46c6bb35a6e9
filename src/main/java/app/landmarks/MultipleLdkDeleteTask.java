/*
 * Progress action that deletes a list of archives through LdkFileActions and reports success on
 * the request's target window.
 */
package app.landmarks;

import java.util.ArrayList;

	class MultipleLdkDeleteTask implements ProgressAction {

		final LdkFileActions actions;
		private final ArrayList archives;
		private final OverlayRequest actionContext;

		MultipleLdkDeleteTask(LdkFileActions l, ArrayList a, final OverlayRequest _ctx)
		{
			actions = l;
			archives = a;
			actionContext = _ctx;
		}

		@Override
		public void execute(ProgressDialog d)
		{
			try {
				// Success shows only when every archive was removed; an early stop returns false
				// and shows nothing, and errors are reported below.
				if (actions.doDeleteMultipleArchives(archives, d)) Dialogs2.showMessage(actionContext.getTarget(), StringResourceIds.core_toolkit_success);
			} catch (Throwable t) {
				ErrorHandler.reportError(actionContext.getTarget(), this, t, "onDeleteMultipleLdkArchives_UIT");
			}
		}
	}
