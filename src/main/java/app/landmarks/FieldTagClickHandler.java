/*
 * Listener given to picture views: a click makes its tag the editor's focused tag and rebuilds the
 * form from the edited values.
 */
package app.landmarks;

class FieldTagClickHandler implements ClickListener {
	final MetaEditorBase owner;
	private final MetadataType tag;
	
	FieldTagClickHandler(MetaEditorBase editor, MetadataType tag) {
		owner = editor;
		this.tag = tag;
	}

	@Override
	public void onClick_UIT(Object clickedObj1, int idInt2) {
		owner.focusedTag = tag;
		owner.refresh();
	}
}
