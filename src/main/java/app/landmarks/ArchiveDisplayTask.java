package app.landmarks;

import java.util.ArrayList;
import java.util.Iterator;

	/**
	 * Adds one decorator per archive to the item store: the first also moves the map to
	 * it. Errors are logged silently, and archives already added stay.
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
					fdi.setStyle(d);

					if (first) {
						actions.project.getItemStoreRoot().showLandmarkAndZoom(fdi);
						first = false;
					} else actions.project.getItemStoreRoot().showLandmark(fdi);
				}
			} catch (Throwable t) {
				AppLog.logSilentException(this, t, "");
			}
		}
	}
