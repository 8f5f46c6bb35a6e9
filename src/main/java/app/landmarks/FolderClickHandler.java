/*
 * Click listener for ArchiveFolderCreator's menu item: the item's code opens a LayerEditor for a
 * new folder, and the editor's -1 confirm comes back here and calls handleCreate.
 */
package app.landmarks;

import java.util.ArrayList;

class FolderClickHandler implements ClickListener {
	final ArchiveFolderCreator owner;
	private final ActionSectionBuilder menu;
	
	FolderClickHandler(final ArchiveFolderCreator owner, final ActionSectionBuilder builder) {
		this.owner = owner;
		this.menu = builder;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void onClick_UIT(Object sender, int code) {
		try {
			if(code == StringResourceIds.core_explorer_name_folder) {
				final PrefStore settings = new PrefStore();

				final ArrayList paints = OverlayPaints.selectionPaints();
				LayerEditor dialog = new LayerEditor(this.owner.context, this.menu.getSource(), settings, paints, StringResourceIds.core_explorer_name_folder, DrawableRes.atk_toolkit_explorer_cell_folder_36, this);
				dialog.show();
			}
			else if(sender instanceof LayerEditor && code == -1) { // -1: confirmed with the positive button
				this.owner.handleCreate((LayerEditor) sender);
			}
		}
		catch (Throwable t) {
			AppLog.logSilentException(this, t, "");
		}
	}
}
