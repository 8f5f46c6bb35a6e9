/*
 * Callback passed to the maps submenu by MapsController.openMap. When a map is chosen, it displays
 * the captured onboard map item at the given point in the given mode, ignores the MapSource
 * argument, and logs any failure silently.
 */
package app.landmarks;

/**
 * Map selection listener
 */
class MapSelectionListener implements MapDisplayAction
{
    final MapsController controller;

    private final OfflineMapItem mapItem;

    /**
     * Constructor
     */
    MapSelectionListener(MapsController controller, OfflineMapItem mapItem)
    {
        // parent
        this.controller = controller;

        // init
        this.mapItem = mapItem;
    }

    @Override
    public void perform(UiContext ui, MapSource map, Coordinate point, int displayMode)
    {
        try {
            // Display the onboard map
            this.mapItem.display(ui, point, 0.0, displayMode);
        }
        catch (Throwable error) {
            AppLog.logSilentException(this, error, "onMapSelected");
        }
    }
}
