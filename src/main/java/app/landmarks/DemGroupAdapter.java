package app.landmarks;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Display collection of elevation layers
 */
public class DemGroupAdapter extends ExplorerCellItem
{
	protected final Explorer explorer;
	protected final DemManager manager;
	/**
	 * Raw list of ElevationMap. Every accessor casts, and each position must be below
	 * groups.size().
	 */
	protected final ArrayList groups;
	protected final int titleRes;

	/**
	 * Retrieves list item title spanable
	 *
	 * @param index Item index
	 * @return Text span
	 */
	@Override
	public CharSequence getItemTitle(int index)
	{
		// The title line shows the map summary; the name goes in the description line.
		return getSummary(index);
	}

	/**
	 * Retrieves list item description spanable, or "null" if no description is available
	 *
	 * @param index Item index
	 * @return Text span, or "null" if no description is available
	 */
	@Override
	public CharSequence getItemDescription(int index)
	{
		return getName(index);
	}

	/**
	 * Creates a new DemGroupAdapter instance
	 *
	 * @param controller Explorer controller
	 * @param drive      Elevation manager
	 * @param groups     Elevation group list
	 * @param titleRes   Application resource identifier
	 */
	public DemGroupAdapter(ExplorerController controller, DemManager drive,
						   ArrayList groups, int titleRes)
	{
		super(controller);
		// The controller is kept as an Explorer for activity access.
		explorer = controller;
		this.manager = drive;
		this.groups = groups;
		this.titleRes = titleRes;
	}

	@Override
	protected int getItemCount()
	{
		return groups.size();
	}

	/**
	 * Retrieves group item title
	 *
	 * @return Title applies to this group
	 */
	@Override
	public CharSequence getTitle()
	{
		return ResourceStrings.getString(titleRes);
	}

	/**
	 * Retrieves group item description
	 *
	 * @return Description applies to this group
	 */
	@Override
	public CharSequence getDescription()
	{
		// The same source description is shown for every group.
		return ResourceStrings.getString(StringResourceIds.maps_elevation_dem_source_1p, "SRTM/ASTER (1\u00b0)");
	}

	/**
	 * Indicates whether the specified item is displayed in the current viewport
	 *
	 * @return "True" if the specified item is displayed in the current viewport, or "false" if not
	 */
	@Override
	public boolean isSelected(int position)
	{
		return manager.isDisplayed((ElevationMap)groups.get(position));
	}

	/**
	 * Retrieves item name

	 * @param position Layer index
	 * @return Item name
	 */
	public String getName(int position)
	{
		return ((ElevationMap)groups.get(position)).getDisplayName();
	}

	/**
	 * Retrieves item summary description
	 *
	 * @param position Layer index
	 * @return Summary description
	 */
	public String getSummary(int position)
	{
		return ((ElevationMap)groups.get(position)).getCopyright();
	}

	/**
	 * Retrieves bitmap content
	 *
	 * @return Drawable bitmap
	 */
	@Override
	public Drawable getItemIcon(int position)
	{
		return ((ElevationMap)groups.get(position)).getIcon();
	}

	/**
	 * Displays clear data confirmation message
	 */
	protected void promptClearAll()
	{
		// The adapter is both the target and the owner of the confirmation action.
		DemGroupClearAction dlg = new DemGroupClearAction(this, this);

		Dialogs.confirmAction(explorer.getActivity(), dlg,
			ToolkitIcons.app_action_maps_clear_data_24, ResourceStrings.getString(StringResourceIds.maps_online_clear_data),
            StringResourceIds.maps_online_clear_data_confirm);
	}

	/**
	 * Indicates whether any map of this group is enabled
	 */
	@Override
	public boolean isExpandable()
	{
		// True as soon as one map is enabled; an empty list gives false.
		boolean isExpandable = false;

		for (Object group : groups)
			if (((ElevationMap)group).isEnabled())
			{
				isExpandable = true;
				break;
			}
		return isExpandable;
	}

	/**
	 * Displays context menu on group select

	 * @return Always "true"
	 */
	@Override
	public boolean activate()
	{
		// The group menu offers only clear data. Selection ids are string resource ids matched in
		// DemGroupMenuListener.
		final Context menuContext = explorer.getActivity().getContext();
		final ActionDialog dialog = new ActionDialog(menuContext);

		dialog.setCancelButton();
		dialog.setClearSelection();
		dialog.setDefaultFlags(StyleRes.atk_framework_group_default);
		dialog.addItem(StringResourceIds.maps_online_clear_data,
			ToolkitIcons.app_action_maps_clear_data_24).setColor(StyleRes.atk_framework_group_delete);
		dialog.show(new DemGroupMenuListener(this), getTitle());
		return true;
	}

	/**
	 * Handles item map context menu "Paint" event
	 * @param layer Height map layer
	 * @param id    Display mode
	 */
	@SuppressWarnings("WeakerAccess")
	void applyLayerState(final ElevationMap layer, int id)
	{
		manager.setDisplayed(layer, id);
	}

	/**
	 * Handles item map context menu "Hide" event
	 * @param layer Height map layer
	 */
	@SuppressWarnings("WeakerAccess")
	void hideLayer(final ElevationMap layer)
	{
		manager.unloadMap(layer);
	}

	/**
	 * Handles item map context menu "Details" event
	 * @param layer Height map layer
	 */
	@SuppressWarnings("WeakerAccess")
	void showDetails(final ElevationMap layer)
	{
		manager.showInfo(layer);
	}

	/**
	 * Displays layer data clear confirmation message box
	 * @param layer Height map layer
	 */
	@SuppressWarnings("WeakerAccess")
	void confirmClearData(final ElevationMap layer)
	{
		DemMapClearAction action = new DemMapClearAction(this, this, layer);
		Dialogs.confirmAction(explorer.getActivity(), action,
			ToolkitIcons.app_action_maps_clear_data_24, ResourceStrings.getString(StringResourceIds.maps_online_clear_data),
            StringResourceIds.maps_online_clear_data_confirm);
	}

	/**
	 * Handles layer item click event
	 *
	 * @param position Position of selected item
	 * @param view     View on which click event was invoked
	 */
	@Override
	public void onItemClick(int position, GroupOptCell view)
	{
		// Shown maps are applied in mode 1 and others in mode 0. This matches the menu's
		// add-as-layer and display choices.
		if (((ElevationMap)groups.get(position)).isOverlay())
			applyLayerState(((ElevationMap)groups.get(position)), 1);
		else
			applyLayerState(((ElevationMap)groups.get(position)), 0);
	}

	/**
	 * Retrieves whether the specified item may be selected
	 *
	 * @param position Position of selected item
	 * @return "True" is the specified item may be selected, "false" if not
	 */
	@Override
	public boolean isItemEnabled(int position)
	{
		return true;
	}

	/**
	 * Displays the layer context menu on item long click
	 *
	 * @param position List position
	 * @return Always "true"
	 */
	@Override
	public boolean isItemLongClickable(int position)
	{
		// Building and showing the context menu is a side effect of this query, which always
		// answers true.
		final ElevationMap layer = ((ElevationMap)groups.get(position));
		final Context menuContext = explorer.getActivity().getContext();
		final ItemSelectListener handler = new DemMapMenuListener(this, layer);
		final ActionDialog dialog = new ActionDialog(menuContext);

		dialog.setCancelButton();
		dialog.setDefaultFlags(StyleRes.atk_framework_group_default);
		// A displayed map offers only undisplay. Otherwise display is offered while the map is not
		// shown, and add-as-layer is always offered. Details is always present; clear data only
		// for enabled maps.
		if (manager.isDisplayed(layer))
		{
			dialog.setClearSelection();
			dialog.addItem(StringResourceIds.core_button_undisplay,
				ToolkitIcons.app_action_maps_remove_layer_24);
		}
		else
		{
			dialog.setSelectFirst();
			if (!layer.isOverlay())
				dialog.addItem(StringResourceIds.core_button_display,
					ToolkitIcons.app_action_maps_layers_24);
			dialog.addItem(StringResourceIds.maps_context_menu_layer,
				ToolkitIcons.app_action_maps_add_as_layer_24);
		}
		dialog.addItem(StringResourceIds.core_button_details,
			ToolkitIcons.app_action_details_view_24);
		if (layer.isEnabled())
			dialog.addItem(StringResourceIds.maps_online_clear_data,
				ToolkitIcons.app_action_maps_clear_data_24).setColor(StyleRes.atk_framework_group_delete);
		// Item ids are the string resource ids handled in DemMapMenuListener.
		dialog.show(handler, getName(position));
		return true;
	}
}
