/*
 * Shortcut icon of a deferred tag: a click selects that tag in the editor, using its base id as
 * request id.
 */
package app.landmarks;

class TagClickHandler implements ClickListener {
	final MetaEditorBase owner;
	private final MetadataType tag;

	TagClickHandler(MetaEditorBase editor, MetadataType tag) {
		owner = editor;
		this.tag = tag;
	}

	@Override
	public void onClick_UIT(Object clickedObj1, int idInt2) {
		MetaEditorBase.access$200(owner, tag, tag.getBaseId());
	}
}
