/*
 * Metadata editor dialog that also holds the layer descriptor it was opened for, exposed through
 * getLayer; form building and saving are inherited unchanged.
 */
package app.landmarks;

import java.util.ArrayList;

public class LayerEditor extends MetaEditorBase {
	protected final PlaceDescriptor layer;

	public LayerEditor(UiContext uiContext, PlaceDescriptor layer, PrefStore meta, ArrayList fields, int title,
			int style, ClickListener positiveClickListener) {
		super(uiContext, meta, fields, title, style, positiveClickListener);
		this.layer = layer;
	}

	public PlaceDescriptor getLayer() {
		return layer;
	}
}
