package app.landmarks;

import java.util.ArrayList;
import java.util.Iterator;

	/**
	 * Adds one decorator per archive to the item store: the first with addFirst, the rest with
	 * add. Errors are logged silently, and archives already added stay.
	 */
	class ArchiveDisplayTask implements ProgressAction {

		final LdkFileActions actions;
		private final ArrayList archives;
		private final UiContext parentWindow;

		ArchiveDisplayTask(LdkFileActions l, ArrayList _l, final UiContext opt)
		{
			actions = l;
			archives = _l;
			parentWindow = opt;
		}

		@Override
		public void execute(ProgressDialog d)
		{
			try {
				boolean first = true;
				for (Iterator i=archives.iterator(); i.hasNext(); ) {
					Archive archive = (Archive)i.next();
					FolderDecorator fdi = FolderDecorator.decorate(parentWindow, actions, ArchiveNode.fromArchive(archive));
					fdi.attachProgress(d);

					if (first) {
						actions.project.getItemStoreRoot().addFirst(fdi);
						first = false;
					} else actions.project.getItemStoreRoot().add(fdi);
				}
			} catch (Throwable t) {
				AppLog.logSilentException(this, t, "");
			}
		}
	}
