/*
 * Carries out a choice from one layer's long-press menu by matching the element id against the
 * string-resource ids the adapter used when it added the items. The layer is fixed at
 * construction, so the action applies to the row that was pressed, and ids that match nothing are
 * ignored.
 */
package app.landmarks;

/*package private*/ class LayerMenuListener2
	implements ItemSelectListener
{
	final LayerListAdapter owner;

	private final TileLayerSettings layer;


	LayerMenuListener2(LayerListAdapter _owner, TileLayerSettings _layer)
	{
		owner = _owner;

			layer = _layer;
	}


	@Override
	public void onItemSelected_UIT(ActionDialog sender, ListItem item, int elementId)
	{
		if (elementId == StringResourceIds.core_button_jump_to)
		{
			owner.onJump(layer);
		}
		else if (elementId == StringResourceIds.maps_context_menu_key)
		{
			// The value is the tile URL that the adapter set, and it is opened only if it really
			// is a String.
			Object value = item.getValue();
			if (value instanceof String) IntentHelper.openUrl(owner.host.getActivity(), item.getAs(String.class));
		}
		else if (elementId == StringResourceIds.core_button_details)
		{
			owner.onDetails(layer);
		}
		else if (elementId == StringResourceIds.maps_context_menu_opacity)
		{
			owner.onOpacity(layer);
		}
		else if (elementId == StringResourceIds.maps_layer_blending_mode)
		{
			owner.onBlendingMode(layer);
		}
		else if (elementId == StringResourceIds.maps_edit_color_inverted)
		{
			owner.onToggleInvert(layer);
		}
		else if (elementId == StringResourceIds.core_button_edit_color)
		{
			owner.onEditColor(layer);
		}
		else if (elementId == StringResourceIds.maps_context_menu_erase_color)
		{
			owner.onEraseDialog(layer);
		}
		else if (elementId == StringResourceIds.core_button_move_top    )
		{
			owner.onMove(layer, 0);
		}
		else if (elementId == StringResourceIds.core_button_move_up     )
		{
			owner.onMove(layer, 1);
		}
		else if (elementId == StringResourceIds.core_button_move_down   )
		{
			owner.onMove(layer, 2);
		}
		else if (elementId == StringResourceIds.core_button_move_bottom )
		{
			owner.onMove(layer, 3);
		}
		else if (elementId == StringResourceIds.core_button_undisplay)
		{
			owner.onUndisplay(layer);
		}
		else if (elementId == StringResourceIds.core_button_undisplay_all_other)
		{
			owner.onUndisplayOthers(layer);
		}
	}
}
