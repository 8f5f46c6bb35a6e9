/*
 * Handles the choice made in the dialog from ImportedFileOpener.showImportOptions, routing the
 * file to browsing or to map display through the owner's display host.
 */
package app.landmarks;

class ImportDialogListener implements ItemSelectListener {
	
	final ImportedFileOpener owner;
    
	ImportDialogListener(final ImportedFileOpener owner, FileData file) {
		this.owner = owner;
		this.file = file;
	}

	/** The current file.
	 */
    private final FileData file;

	@Override
    public void onItemSelected_UIT(final ActionDialog dialog, final ListItem item, final int stringId) {
		// Any other string id does nothing.
		if (stringId == StringIds.core_button_browse) {
			owner.browseFileAfterImport(this.owner.displayHost, this.file);
		} else if (stringId == StringIds.core_button_display) {
			owner.displayFileAfterImport(this.owner.displayHost, this.file);
    	}
    }
}
