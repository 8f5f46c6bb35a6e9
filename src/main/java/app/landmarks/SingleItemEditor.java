package app.landmarks;

import java.util.ArrayList;

public class SingleItemEditor extends MetaEditorBase {
	protected final ContainerRefresher handler;
	protected final MapItem item;

	public SingleItemEditor(UiContext context2, ContainerRefresher handler, MapItem item, ArrayList fields,
			ClickListener positiveClickListener) {
		// The title is fixed to the edit-details string, with style 0.
		super(context2, item.getMetadata(), fields, StringResourceIds.core_button_edit_details, 0,
				positiveClickListener);
		this.handler = handler;
		this.item = item;
	}

	@Override
	protected void onSaveMetadata(PrefStore meta) {
		super.onSaveMetadata(meta);
		if (item instanceof Feature) {
			item.update();
		}
		// The container is refreshed only when the item's state asks for it, but listeners are
		// notified in every case.
		if (ItemStates.needsRefresh(item)) {
			handler.refresh(context2, item.getContainer());
		}
		ChangeNotifier.notifyItemChanged(item);
	}
}
