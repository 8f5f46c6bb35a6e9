/*
 * Links elevation data loading to the map. Loading of missing elevation data is on only while the
 * map scale is above a fixed threshold; a status overlay is shown while elevation chunks are
 * fetched; and the downloader is paused in offline mode. The four event sources are registered in
 * onAttach and removed in close. visible caches the last threshold decision, so the info item
 * changes only when that decision flips.
 */
package app.landmarks;

public class ElevationStatusController
    implements Closeable2, EventListener
{
    /**
     * Read once per process; when false, updateStatus never creates or removes the overlay.
     */
    private static final boolean statusEnabled = AppEnvironment.registry.getBoolean("maps.features.elevations.display_status", true);
    private static final double elevationThreshold;
    private boolean visible;
    private DemOverlay elevationStatus;
    private final MapEvents2 mapView;
    private final MapCanvasView mapModel;
    private final MapEvents layerManager;
    private final ElevationInfoUpdater buttonsPanel;
    private final DemChunkEvents elevationEvents;
    private final DemChunkDownloader settings;

    public ElevationStatusController(MapScreenController mapscreencontroller, ElevationInfoUpdater elevationinfoupdater, DemChunkDownloader demdownloader)
    {
        visible= false;
        elevationStatus = null;
        mapView = mapscreencontroller.getEventHub();
        mapModel = mapscreencontroller.getMapNavigation();
        layerManager = mapModel.getListeners();
        buttonsPanel = elevationinfoupdater;
        elevationEvents = elevationinfoupdater.getInfoItem().getCache();
        settings = demdownloader;
        // Runs in the constructor, before onAttach, so the downloader's paused state matches
        // offline mode from the start.
        setOfflineMode(mapscreencontroller.isOfflineMode());
    }

    public void onAttach()
    {
        // Set directly instead of through onAltitudeChanged, so the info item is configured and
        // refreshed even if the value does not flip.
        visible = mapModel.getScale() > elevationThreshold;
        buttonsPanel.getInfoItem().setLoadMissing(visible);
        buttonsPanel.refresh();
        layerManager.scaleValueChanged.addListener(this);
        elevationEvents.beforeNewDemChunk.addListener(this);
        elevationEvents.afterNewDemChunk.addListener(this);
        mapView.offlineModeChanged.addListener(this);
    }

    @Override
    public void close()
    {
        elevationEvents.beforeNewDemChunk.removeListener(this);
        elevationEvents.afterNewDemChunk.removeListener(this);
        layerManager.scaleValueChanged.removeListener(this);
        mapView.offlineModeChanged.removeListener(this);
        // Runs after unregistering, so no later chunk event can re-create the overlay through this
        // controller.
        updateStatus(false);
    }

    private void onAltitudeChanged(double d)
    {
        boolean flag;
        // Strictly greater: a scale equal to the threshold counts as below it.
        if(d > elevationThreshold)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        if(flag != visible)
        {
            visible = flag;
            buttonsPanel.getInfoItem().setLoadMissing(flag);
            // The panel refreshes only when loading is turned on; turning it off just stops
            // loading missing data.
            if(flag)
            {
                buttonsPanel.refresh();
            }
        }
    }

    private void updateStatus(boolean flag)
    {
        if(statusEnabled)
        {
            if(flag)
            {
                if(elevationStatus == null)
                {
                    // Created only if absent, so later chunk events reuse the same overlay.
                    elevationStatus = Disposer.releaseQuietly(new DemOverlay(settings, mapModel));
                }
            } else
            if(elevationStatus != null)
            {
                elevationStatus = (DemOverlay)Releaser.cancelQuietly(elevationStatus);
            }
        }
    }

    private void onTimer()
    {
        updateStatus(true);
        // Schedules a canvas redraw 100 ms later so the overlay appears.
        mapModel.postInvalidateCanvasDelayed(100L);
    }

    private void onLayerChanged(DemTask demtask)
    {
        // Only tasks in state 2 refresh the panel; the overlay is removed once the downloader has
        // no pending tasks, whatever the task's state.
        if(demtask.getState() == 2)
        {
            buttonsPanel.refresh();
        }
        if(!settings.hasPendingTasks())
        {
            updateStatus(false);
        }
    }

    private void setOfflineMode(boolean flag)
    {
        // Offline mode pauses downloads; going back online also refreshes the panel.
        settings.setPaused(flag);
        if(!flag)
        {
            buttonsPanel.refresh();
        }
    }

    @Override
    public void onEvent(EventSource2 source, EventArgs eventargs)
    {
        if(source == layerManager.scaleValueChanged)
        {
            onAltitudeChanged(mapModel.getScale());
        } else
        if(source == elevationEvents.beforeNewDemChunk)
        {
            onTimer();
        } else
        if(source == elevationEvents.afterNewDemChunk)
        {
            onLayerChanged(eventargs.getDataAs(DemTask.class));
        } else
        if(source == mapView.offlineModeChanged)
        {
            setOfflineMode(eventargs.getDataAs(Boolean.class).booleanValue());
        }
    }

    static 
    {
        // The threshold is read once from ZoomResolutions when the class loads.
        elevationThreshold = ZoomResolutions.resolutionBetweenZoom9And10;
    }
}
