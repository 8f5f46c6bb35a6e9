package app.landmarks;

import java.util.ArrayList;

class ArchiveFileClickHandler implements ClickListener {
	final ArchiveFileCreator owner;
	private final ActionSectionBuilder menu;
	
	ArchiveFileClickHandler(final ArchiveFileCreator owner, final ActionSectionBuilder builder) {
		this.owner = owner;
		this.menu = builder;
	}

	/**
	 * Handles both the menu click, which opens the editor, and the editor's -1 confirm. A
	 * CoreException is printed to the error stream.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public void onClick_UIT(Object sender, int code) {
		try {
			this.owner.callback.setParentWindow(this.owner.context);

			if(code == StringResourceIds.landmarks_explorer_name_file) {
				// Starts empty. The dialog fills "name" and "desc", which createFile later reads.
				final PrefStore settings = new PrefStore();

				final ArrayList paints = OverlayPaints.selectionPaints();
				LayerEditor dialog = new LayerEditor(this.owner.context, this.menu.getSource(), settings, paints, StringResourceIds.core_explorer_name_file, DrawableRes.atk_toolkit_explorer_cell_file_landmark_36, this);
				dialog.show();
			}
			else if(sender instanceof LayerEditor && code == -1) { // -1: confirmed with the positive button
				this.owner.handleCreate((LayerEditor) sender);
			}
		}
		catch (CoreException ex) {
			ex.printStackTrace();
		}
	}
}
