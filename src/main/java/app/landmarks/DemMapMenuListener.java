/*
 * Routes a choice from one height map's context menu to the matching DemGroupAdapter action for
 * the layer captured at construction; the display item applies mode 0, the layer item mode 1.
 */
package app.landmarks;

class DemMapMenuListener implements ItemSelectListener
{
	final DemGroupAdapter adapter;
	private final ElevationMap layer;

	/**
	 * Creates a new DemMapMenuListener instance
	 * @param adapter Map item adapter
	 * @param layer     Height layer
	 */
	DemMapMenuListener(DemGroupAdapter adapter, final ElevationMap layer)
	{
		this.adapter = adapter;
		this.layer = layer;
	}

	@Override
	public void onItemSelected_UIT(final ActionDialog sender, final ListItem item, final int id)
	{
		// Ids without a branch here are ignored, so a new menu item does nothing until one is
		// added.
		if (id == StringResourceIds.core_button_display)
			adapter.applyLayerState(layer, 0);
		else if (id == StringResourceIds.maps_context_menu_layer)
			adapter.applyLayerState(layer, 1);
		else if (id == StringResourceIds.core_button_undisplay)
			adapter.hideLayer(layer);
		else if (id == StringResourceIds.core_button_details)
			adapter.showDetails(layer);
		else if (id == StringResourceIds.maps_online_clear_data)
			adapter.confirmClearData(layer);
	}
}
