/*
 * Opens the editor's add menu of deferred tags on each more-button click, ignoring its arguments.
 */
package app.landmarks;

class MoreButtonClickHandler implements ClickListener {
	final MetaEditorBase owner;
	
	MoreButtonClickHandler(MetaEditorBase editor) {
		owner = editor;
	}

	@Override
	public void onClick_UIT(Object clickedObj1, int idInt2) {
		MetaEditorBase.access$500(owner);
	}
}
