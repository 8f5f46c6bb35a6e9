/*
 * Menu action that exports a landmark set as TSV. It resolves a .tsv target file for the node and
 * calls exportSet with a tab separator, which opens the options dialog.
 */
package app.landmarks;

import java.io.File;

class SetTsvExportListener
		implements ClickListener {

	final LandmarkExportMenu owner;
	private final LandmarkNode node;
	private final ListMenuDialog menuBuilder;
	private final Task importResultsListener;

	SetTsvExportListener(LandmarkExportMenu owner, final LandmarkNode node, ListMenuDialog menuBuilder,
			Task importResultsListener) {
		this.owner = owner;
		this.node = node;
		this.menuBuilder = menuBuilder;
		this.importResultsListener = importResultsListener;
	}

	@Override
	public void onClick_UIT(Object arg0, int arg1) {
		try {
			final File selectedFile = owner.displayState.resolveFileFor(node, ".tsv");
			owner.exportSet(
					menuBuilder.getContext(),
					node,
					selectedFile,
					'\t',
					importResultsListener);
		} catch (Throwable e) {
			// Any failure, including one from resolving the file, is logged silently and the menu
			// action simply ends.
			AppLog.logSilentException(this, e, "exportAsSet");
		}
	}
}
