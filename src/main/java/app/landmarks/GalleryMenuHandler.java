/*
 * Passes a picked add-menu entry's tag and item id to the editor's tag selection, where id -1
 * means the gallery entry.
 */
package app.landmarks;

class GalleryMenuHandler implements ItemSelectListener {
	final MetaEditorBase owner;
	
	GalleryMenuHandler(MetaEditorBase editor) {
		owner = editor;
	}

	@Override
	public void onItemSelected_UIT(ActionDialog sender,
			ListItem item, int what) {
		MetadataType tag = item.getAs(MetadataType.class);
		MetaEditorBase.access$200(owner, tag, item.getId());
	}
}
