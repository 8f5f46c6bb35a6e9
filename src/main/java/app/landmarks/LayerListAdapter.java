/*
 * Supplies the rows and the long-press menu for the list of displayed map layers. The constructor
 * takes a snapshot of the map's tile list in reverse order and appends the selected tile last as a
 * top layer, and that entry is left out of editing and reordering. For this reason the position
 * helpers count one entry fewer when hasTopLayer is set. A row click jumps to the layer's map. The
 * menu built in isItemLongClickable reports back through LayerMenuListener2 to the on* methods,
 * which hand the work to MapsMenuModule or MapCanvasView.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class LayerListAdapter extends ExplorerBaseHandler
{
	final UiContext host;
	private final MapCanvasView map;
	private final MapsMenuModule layerOps;
	private final MapScreenController context;
	final DisplayedMapsMenu callback;

	/**
	 * Holds TileLayerSettings in display order, and positions from the list view index it
	 * directly.
	 */
	private final ArrayList layers;
	/**
	 * True when the last entry is the selected tile rather than an ordinary layer.
	 */
	private final boolean hasTopLayer;


	/**
	 * The title slot shows the opacity and effects summary, while the description slot shows the
	 * source name.
	 */
	@Override
	public CharSequence getItemTitle(int indexInGroupOpt)
	{
		return buildDescription(indexInGroupOpt);
	}

	@Override
	public CharSequence getItemDescription(int indexInGroupOpt)
	{
		return getName(indexInGroupOpt);
	}


	@Override
	protected int getItemCount()
	{
		return layers.size();
	}

	@Override
	public boolean isItemEnabled(int indexInGroupOpt)
	{
		return true;
	}

	public String getName(int position)
	{
		return ((TileLayerSettings)layers.get(position)).getTileSource().getDisplayName();
	}

	public String buildDescription(int position)
	{
		TileLayerSettings layer = ((TileLayerSettings)layers.get(position));

		// Alpha 0–255 becomes a percentage: alpha 128 gives round(50.2) = 50, followed by a narrow
		// no-break space and "%".
		String desc = ResourceStrings.getString(StringResourceIds.core_utils_opacity_1p, Integer.toString(Math.round(100.0f * layer.getAlpha() / 255.0f)) + "\u202f%");

		// Blend mode 0 adds nothing, and a mode whose name lookup returns null is left out as
		// well.
		if (layer.getBlendMode() != 0)
		{
			String name = BlendModes.getBlendModeName(layer.getBlendMode());
			if (name != null) desc += " (" + name + ")";
		}

		// Each active effect adds a leading " · " separator, and the first one is cut off below,
		// so only inversion gives a second line holding just that label.
		String s = "";
		if (layer.getSaturation() != 0 || layer.getBrightness() != 0 || layer.getContrast() != 0) s += "\u00a0\u00b7\u00a0" + ResourceStrings.getString(StringResourceIds.core_button_edit_color);
		if (layer.isColorFilterEnabled() ) s += "\u00a0\u00b7\u00a0" + ResourceStrings.getString(StringResourceIds.maps_context_menu_erase_color);
		if (layer.isInvert()             ) s += "\u00a0\u00b7\u00a0" + ResourceStrings.getString(StringResourceIds.maps_edit_color_inverted);
		if (s.length() > 0) desc += "\n" + s.substring("\u00a0\u00b7\u00a0".length());

		if (layer instanceof OnlineTileLayer)
		{
			OnlineTileLayer onlineLayer = ((OnlineTileLayer)layer);

			// An online layer adds at most one status line, and the local-storage-only state takes
			// precedence over forced update.
			if (onlineLayer.isDebugEnabled())
				desc += "\n" + ResourceStrings.getString(StringResourceIds.maps_submenu_only_use_local_storage);
			else if (onlineLayer.isForceUpdate())
				desc += "\n" + ResourceStrings.getString(StringResourceIds.maps_online_force_update_data);
		}

		return desc;
	}

	@Override
	public Drawable getItemIcon(int position)
	{
		return ((TileLayerSettings)layers.get(position)).getTileSource().getIcon();
	}


	/**
	 * URL of the tile for the map's current scale; any exception is logged and null is returned,
	 * and the caller then leaves out the key item.
	 */
	private String getMapKey(int position)
	{
		String key = null;

		try
		{
			MapSource tile = ((TileLayerSettings)layers.get(position)).getTileSource();
			key = tile.getTileUrlAt(tile.getScales().indexOfScale(map.getScale()));
		}
		catch (Throwable t) { AppLog.logException(this, t, "_getMapKey"); }

		return key;
	}

	private int getLastIndex() { return layers.size() - 1; }

	private boolean isFirst(int position) { return position == 0; }

	private boolean isFirstOrSecond(int position) { return position == 0 || position == 1; }

	/**
	 * True for the two lowest non-top positions, where "move to bottom" is hidden; with a top
	 * layer and 5 entries (last index 4) these are positions 3 and 2.
	 */
	private boolean isNearBottom(int position)
	{
		if (hasTopLayer)
			return position == getLastIndex() - 1 || position == getLastIndex() - 2;
		else
			return position == getLastIndex() || position == getLastIndex() - 1;
	}

	/**
	 * Lowest non-top position, where "move down" is hidden.
	 */
	private boolean isLast(int index)
	{
		if (hasTopLayer)
			return index == getLastIndex() - 1;
		else
			return index == getLastIndex();
	}

	private boolean isTopLayer(int index) { return hasTopLayer && (index == getLastIndex()); }
	/**
	 * True when exactly one entry besides the top layer exists, so "undisplay all others" is
	 * hidden.
	 */
	private boolean hasSingleLayer() { return hasTopLayer ? (layers.size() == 2) : (layers.size() == 1); }


	void onDetails(TileLayerSettings layer) { layerOps.launchExplorer(host, layer.getTileSource()); }

	/**
	 * Jumping is offered only when the source has a non-null history and the map center is not a
	 * valid tile for it.
	 */
	private boolean canJump(int position)
	{
		MapSource tile = ((TileLayerSettings)layers.get(position)).getTileSource();

		return tile.getHistory() != null && !tile.isTileValid(map.getCenter());
	}
	void onJump(TileLayerSettings layer) { map.moveToMap(layer.getTileSource(), MapCanvasView.SOURCE_USER); }


	public boolean canChangeOpacity(int index) { return !isTopLayer(index); }
	public void onOpacityClick(int position) { onOpacity((TileLayerSettings)layers.get(position)); }
	void onOpacity(TileLayerSettings layer) { layerOps.showOpacityMenu(layer, false); }

	public boolean canBlend(int position) { return !isTopLayer(position); }
	void onBlendingMode(TileLayerSettings layer2)
	{
		// The adapter also serves as the task's sync root, and the task schedules a list refresh
		// once the blending menu reports back.
		LayerRefreshTask listener = new LayerRefreshTask(this, this);

		new BlendingModeMenu(context, layer2).setListener(listener).show();
	}

	private boolean canEditColor(int index) { return !isTopLayer(index); }
	void onEditColor(TileLayerSettings layer) { layerOps.showColorDialog(layer); }


	/**
	 * Offered only when the layer is already inverted or has a non-zero blend mode, so inversion
	 * can be turned on only together with a blend mode.
	 */
	private boolean canInvert(int index)
	{
		if (isTopLayer(index)) return false;

		TileLayerSettings layer = ((TileLayerSettings)layers.get(index));

		return layer.isInvert() || layer.getBlendMode() != 0;
	}
	/**
	 * Toggles, redraws the map and then schedules a list refresh so the description line picks up
	 * the change.
	 */
	void onToggleInvert(TileLayerSettings layer) { layer.setInvert(!layer.isInvert()); map.reloadAllCanvas(); callback.scheduleRefresh(); }


	private boolean canErase(int index) { return !isTopLayer(index); }
	void onEraseDialog(TileLayerSettings layer) { layerOps.showEraseDialog(layer); }


	private boolean canUndisplay(int index) { return !isTopLayer(index); }
	void onUndisplay(TileLayerSettings layer) { map.removeTile(layer); }
	void onUndisplayOthers(TileLayerSettings layer) { map.replaceTile(layer); }

	/**
	 * Direction codes come from LayerMenuListener2: 0 top, 1 up, 2 down, 3 bottom.
	 */
	void onMove(TileLayerSettings layer, int direction) { map.insertTile(layer, direction); }


	@Override
	public void onItemClick(int position, GroupOptCell cell)
	{
		onJump((TileLayerSettings)layers.get(position));
	}

	/**
	 * Builds and shows the layer menu as a side effect and always returns true; OpacityRowView
	 * also calls it for its menu button.
	 */
	@Override
	public boolean isItemLongClickable(int position)
	{
		TileLayerSettings layer = ((TileLayerSettings)layers.get(position));

		ItemSelectListener listener = new LayerMenuListener2(this, layer);

		ActionDialog menu = new ActionDialog(host.getActivity());
		menu.setCancelButton();
		menu.setDefaultFlags(StyleRes.atk_framework_group_default);
		if (canJump(position)) menu.addItem(StringResourceIds.core_button_jump_to, DrawableRes.app_action_jump_to_24);
		else                   menu.setClearSelection();

		String key = getMapKey(position);
		// The item carries the URL as its value, and the listener opens it from there.
		if (key != null) menu.addItem(StringResourceIds.maps_context_menu_key, DrawableRes.atk_dialog_icon_information_24).setValue(key);

		menu.addItem(StringResourceIds.core_button_details, DrawableRes.app_action_details_view_24);

		MenuItems menuEdit = new MenuItems(StringResourceIds.core_button_edit, 50).setFlags(StyleRes.atk_framework_group_edit);
		if (canChangeOpacity(position)) menuEdit.addItem(StringResourceIds.maps_context_menu_opacity, DrawableRes.app_action_opacity_24);
		if (canEditColor(position    )) menuEdit.addItem(StringResourceIds.core_button_edit_color, DrawableRes.app_action_color_24);
		if (canErase(position        )) menuEdit.addItem(StringResourceIds.maps_context_menu_erase_color, DrawableRes.app_action_erase_24);
		if (canBlend(position        )) menuEdit.addItem(StringResourceIds.maps_layer_blending_mode, DrawableRes.app_action_filter_color_24);
		if (canInvert(position       )) menuEdit.addItem(StringResourceIds.maps_edit_color_inverted, layer.isInvert() ?
																								DrawableRes.atk_toolkit_widget_check_on_24 : DrawableRes.atk_toolkit_widget_check_off_24);

		MenuItems menuReorder = new MenuItems(StringResourceIds.maps_context_menu_reorder, 100).setFlags(StyleRes.atk_framework_group_default);
		// The top layer gets no reorder or undisplay items at all.
		if (!isTopLayer(position))
		{
			if (canUndisplay(position)) menuReorder.addItem(StringResourceIds.core_button_undisplay, DrawableRes.app_action_undisplay_24);
			if (!hasSingleLayer()) menuReorder.addItem(StringResourceIds.core_button_undisplay_all_other, DrawableRes.app_action_maps_remove_layer_24);

			if (!isFirstOrSecond(position)) menuReorder.addItem(StringResourceIds.core_button_move_top, DrawableRes.app_action_move_top_24);
			if (!isFirst(position)        ) menuReorder.addItem(StringResourceIds.core_button_move_up, DrawableRes.app_action_move_up_24);
			if (!isLast(position)         ) menuReorder.addItem(StringResourceIds.core_button_move_down, DrawableRes.app_action_move_down_24);
			if (!isNearBottom(position)   ) menuReorder.addItem(StringResourceIds.core_button_move_bottom, DrawableRes.app_action_move_bottom_24);
		}

		// Fired before the groups are added to the menu, so listeners can still extend the menu,
		// menuEdit or menuReorder for this layer.
		EventDispatcher.fireEvent(layerOps.getMapEvents().sideViewLayersListMenuDisplayed, menu, layer, menuEdit, menuReorder);

		menu.addItems(menuEdit);
		menu.addItems(menuReorder);
		menu.show(listener, getName(position));

		return true;
	}


	public LayerListAdapter(UiContext host, MapsMenuModule layerOps, MapScreenController context, DisplayedMapsMenu callback, CellBuilder cellBuilder)
	{
		super(cellBuilder);

		layers = new ArrayList();

		this.host = host;
		this.context = context;
		this.map = context.getMapNavigation();
		this.layerOps = layerOps;
		this.callback = callback;

		// tile list in reverse order
		ArrayList layers = map.getTileList();
		for (int i = layers.size() - 1; i >= 0; i--) this.layers.add(layers.get(i));

		// selected layer is appended last
		TileLayerSettings layerTop = map.getSelectedTile(); // could be null!
		if (layerTop != null) { hasTopLayer = true; this.layers.add(layerTop); }
		else                    hasTopLayer = false;
	}
}
