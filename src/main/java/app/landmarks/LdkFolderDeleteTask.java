/*
 * Progress action that removes one archive folder through LdkFileActions.removeFolder, then shows
 * the delete-success message on the request's target.
 */
package app.landmarks;

	class LdkFolderDeleteTask implements ProgressAction {

		final LdkFileActions actions;
		private final ArchiveNode folder;
		private final OverlayRequest actionContext;

		LdkFolderDeleteTask(LdkFileActions l, final ArchiveNode _fde, final OverlayRequest _ctx)
		{
			actions = l;
			folder = _fde;
			actionContext = _ctx;
		}

		@Override
		public void execute(ProgressDialog d)
		{
			try {
				actions.removeFolder(folder);
				Dialogs2.showMessage(actionContext.getTarget(), StringResourceIds.core_explorer_item_delete_success_s);
			} catch (Throwable t) {
				// Any throwable, including an IOException from removeFolder, is reported to the
				// user, so no success message follows.
				ErrorHandler.reportError(actionContext.getTarget(), this, t, "onDeleteLdkFolder");
			}
		}
	}
