package app.landmarks;

import java.util.ArrayList;

public class RouteEditor extends MetaEditorBase {
	protected final Entity route;
	protected final PlaceSet source;

	public RouteEditor(UiContext uiContext, PlaceSet source, Entity route, ArrayList fields,
			int title, int style, ClickListener positiveClickListener) {
		super(uiContext, route.getTagMap(), fields, title, style, positiveClickListener);
		this.route = route;
		this.source = source;
	}

	public Entity getRoute() {
		return route;
	}

	public PlaceDescriptor getSourceLayer() {
		return source.getSelected();
	}

	@Override
	protected void onSaveMetadata(PrefStore meta) {
		super.onSaveMetadata(meta);
		// Only a Feature route already in a container refreshes that container's cached summary
		// after the write; other types keep just the written metadata.
		if (route instanceof Feature && route.getParent() != null) {
			route.getParent().clearCache();
		}
	}
}
