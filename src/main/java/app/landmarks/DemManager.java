package app.landmarks;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Elevation map layer controller
 */
public class DemManager implements ItemActionHandler, EventListener
{
	private final CoreBuilder coreBuilder;
	private final MapsMenuModule mapsMenu;
	final ElevationLayer2 elevationLayer;
	final ExplorerController controller;
	final MapCanvasView mapCanvas;
	private final ExplorerDestroyedHandler destroyedHandler;
	private final PlaceEvents placeEvents;

	/**
	 * Creates a new DemManager instance
	 *
	 * @param core       Core event source
	 * @param maps       Maps menu module
	 * @param layer      Elevation layer
	 * @param controller Explorer controller
	 */
	public DemManager(final CoreBuilder core, final MapsMenuModule maps, final ElevationLayer2 layer,
					  final ExplorerController controller)
	{
		// Subscribes to explorer events before picking the menu wiring.
		coreBuilder = core;
		mapCanvas = coreBuilder.getViewport().getMapNavigation();
		this.mapsMenu = maps;
		this.elevationLayer = layer;
		this.controller = controller;
		destroyedHandler = this.controller.getListeners();
		destroyedHandler.explorerDestroyedEvent.addListener(this);
		placeEvents = this.controller.getContent().getEvents();
		placeEvents.placeChanged.addListener(this, 70);
		// With an OnlineMapsManager, a DemSourceWatcher puts the item into its drawer; otherwise
		// DemLayerFactory registers a separate place provider. Both register themselves and are
		// not stored here.
		final OnlineMapsManager onlineMaps = core.getNavigator().findModuleByClass(OnlineMapsManager.class);

		if (onlineMaps != null)
			new DemSourceWatcher(core, onlineMaps, this, controller);
		else
			new DemLayerFactory(core, this, controller);
	}

	/**
	 * Releases explorer event subscriptions
	 */
	private void stopObserving()
	{
		// Both subscriptions made in the constructor must be removed here.
		destroyedHandler.explorerDestroyedEvent.removeListener(this);
		placeEvents.placeChanged.removeListener(this);
	}

	/**
	 * Handles elevation item selection
	 *
	 * @param item Explorer list item
	 */
	@Override
	public void onSelected(ActionItem item)
	{
		controller.showPlace(new DemProvider());
	}

	/**
	 * Checks elevation list item selected state

	 * @return Indicates whether this item is selected
	 */
	@Override
	public boolean isActive(ActionItem item)
	{
		// The elevation item counts as active only while a DemProvider is the current place.
		return (controller.getCurrentBox() instanceof DemProvider);
	}

	/**
	 * Retrieves whether the specified height map is displayed

	 * @param layer Layer
	 * @return "True" if the specified layer is displayed, or "false" if not
	 */
	public boolean isDisplayed(final ElevationMap layer)
	{
		return mapCanvas.containsMap(layer);
	}

	/**
	 * Handles layer paint action
	 *
	 * @param layer Height map layer
	 * @param id    Display mode
	 */
	public void setDisplayed(final ElevationMap layer, int id)
	{
		// Refreshes the explorer before painting the layer in the given mode.
		controller.refresh();
		elevationLayer.paintMapLayer(layer, id);
	}

	/**
	 * Handles layer remove action
	 * @param layer Height map layer
	 */
	public void unloadMap(final ElevationMap layer)
	{
		// Hiding goes through setMainMap, followed by a display update.
		mapCanvas.setMainMap(layer);
		controller.showRootList();
	}

	/**
	 * Handles layer details action
	 *
	 * @param layer Height map layer
	 */
	public void showInfo(final ElevationMap layer)
	{
		mapsMenu.showPlace(controller, layer);
	}

	/**
	 * Handles layer clear data action
	 * @param layer  Height map layer
	 */
	public void deleteMapData(final ElevationMap layer)
	{
		// Runs the clear action under a progress dialog, then ShowRootListTask. requireNonNull
		// fails with a NullPointerException if controller is null.
		final ProgressAction args = new DemMapDeleteTask(this, layer);
		final ProgressDialog progress = new ProgressDialog(controller.getActivity(),
			ResourceStrings.getString(StringResourceIds.maps_online_clear_data), "DemMapDataCleaner");

		progress.runAction(args, new ShowRootListTask(Objects.requireNonNull(controller), this));
	}

	/**
	 * Handles map group clear data action
	 * @param groups  List of maps
	 */
	public void deleteGroups(final ArrayList groups)
	{
		// groups is a raw list; DemGroupDeleteTask casts each element to ElevationMap.
		final ProgressAction args = new DemGroupDeleteTask(this, groups);
		final ProgressDialog progress = new ProgressDialog(controller.getActivity(),
			ResourceStrings.getString(StringResourceIds.maps_online_clear_data), "DemGroupDataCleaner");

		progress.runAction(args, new ShowRootListTask(Objects.requireNonNull(controller), this));
	}

	/**
	 * Builds explorer list header
	 */
	private void buildHeader()
	{
		// Context is fetched outside the try, so a failure here propagates instead of being
		// logged.
		final Context context = controller.getActivity().getContext();

		// A failure building the settings, divider or enable rows is logged. The layer sections
		// below are still added.
		try
		{
			final CheckedChangeListener enableListener =
				new DemEnableListener(this);
			final StorageSettingsRow settingsRow =
				new StorageSettingsRow(controller, mapCanvas, coreBuilder.getPagesController());
			final FrameLayout separator = Services.getRegistry().wrapWithPadding(
				Services.getRegistry().createImageView(context, new HorizontalDivider()), 0, 8, 0, 8);
			final CheckBoxRow enableButton = Services.getRegistry().createCheckBox(context,
				StringResourceIds.maps_elevation_dem_activate, enableListener, elevationLayer.isLoaded());

			controller.getContent().add(new StaticViewSource(settingsRow, separator, enableButton));
		}
		catch (Throwable e)
		{
			AppLog.logSilentException(this, e, "mbOnlineMapsExplorerHeader");
		}
		// Download and group sections appear only while the layer is loaded. With the flag enabled
		// a download checkbox is shown; otherwise the text gives the folder expected to hold .HGT
		// files.
		if (elevationLayer.isLoaded())
		{
			if (elevationLayer.isFlagEnabled())
			{
				final CheckedChangeListener downloadListener = new DemDownloadListener(this);
				final CheckBoxRow downloadButton = Services.getRegistry().createCheckBox(context,
					StringResourceIds.maps_elevation_dem_download, downloadListener, elevationLayer.isDownloadEnabled());

				controller.getContent().add(new StaticViewSource(downloadButton));
			}
			else
			{
				final String demPath = ElevationLayer2.getDemPath(coreBuilder.getPagesController().getCurrentWorkspace());
				final String elt = ResourceStrings.getString(StringResourceIds.core_explorer_category_files_typed_1p, ".HGT")
					+ ": \"" + demPath + "\"";
				final View message = Services.getRegistry().withPadding(
					Services.getRegistry().createTextView(context, ToolkitIds.atk_explorer_cell_long_description, elt),
					40, 0, 4, 0);

				controller.getContent().add(new StaticViewSource(message));
			}
			// Two groups are added: active maps first, then all height maps.
			controller.getContent().add(new DemGroupAdapter(controller, this, elevationLayer.getActiveMapItems(),
				StringResourceIds.maps_elevation_title));
			controller.getContent().add(new DemGroupAdapter(controller, this, elevationLayer.getHeightMapItems(),
				StringResourceIds.maps_elevation_dem));
		}
	}

	/**
	 * Refreshes this viewport layer
	 */
	public void refresh()
	{
		// Adds only the height map group, without the header or the active maps group.
		if (elevationLayer.isLoaded())
			controller.getContent().add(new DemGroupAdapter(controller, this,
				elevationLayer.getHeightMapItems(), StringResourceIds.maps_elevation_dem));
	}

	/**
	 * Handles observed system event state changed
	 *
	 * @param source Event source
	 * @param args   Event parameter, or "null" if no parameter is specified
	 */
	@Override
	public void onEvent(final EventSource2 source, EventArgs args)
	{
		if (source == placeEvents.placeChanged)
		{
			// The header is built only when a DemProvider becomes the current place.
			if (args.getValue() instanceof DemProvider)
				buildHeader();
		}
		else if (source == destroyedHandler.explorerDestroyedEvent)
			stopObserving();
	}
}
