package app.landmarks;

import java.util.ArrayList;

public class RouteEditor extends MetaEditorBase {
	protected final MapItem route;
	protected final PlaceSet source;

	public RouteEditor(UiContext context2, PlaceSet source, MapItem route, ArrayList fields,
			int title, int style, ClickListener positiveClickListener) {
		super(context2, route.getMetadata(), fields, title, style, positiveClickListener);
		this.route = route;
		this.source = source;
	}

	public MapItem getRoute() {
		return route;
	}

	public Layer getSourceLayer() {
		return source.getLayer();
	}

	@Override
	protected void onSaveMetadata(PrefStore meta) {
		super.onSaveMetadata(meta);
		// Only Feature routes get update() after the write; other MapItem types keep just the
		// written metadata.
		if (route instanceof Feature) {
			((Feature) route).update();
		}
	}
}
