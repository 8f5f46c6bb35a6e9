/*
 * Edits one entity's tag map; after the fields are saved, a Feature's parent cache is cleared, the
 * entity's data is checked as a track when present, and listeners are told the landmark changed.
 */
package app.landmarks;

import java.util.ArrayList;

public class SingleItemEditor extends MetaEditorBase {
	protected final LandmarkActions2 handler;
	protected final Entity item;

	public SingleItemEditor(UiContext uiContext, LandmarkActions2 handler, Entity item, ArrayList fields,
			ClickListener positiveClickListener) {
		super(uiContext, item.getTagMap(), fields, StringResourceIds.core_button_edit_details, 0,
				positiveClickListener);
		this.handler = handler;
		this.item = item;
	}

	@Override
	protected void onSaveMetadata(PrefStore meta) {
		super.onSaveMetadata(meta);
		if (item instanceof Feature) {
			item.getParent().clearCache();
		}
		if (item.getData() != null) {
			handler.checkTrack(uiContext, item.getData());
		}
		LandmarkNotifier.notifyAfterLandmarkModified(item);
	}
}
