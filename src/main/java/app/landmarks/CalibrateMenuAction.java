/*
 * Click handler for the map context menu entry. It calibrates the stored map through the feature
 * controller, using the explorer's activity. The explorer is refreshed only when tryCalibrate
 * reports success, so a failed or cancelled attempt leaves the list as it was.
 */
package app.landmarks;

class CalibrateMenuAction
extends ClickHandler {
    final MapsCalibrationFeature controller;
    private final ExplorerController mapData;
    private final PgdMap map;

    CalibrateMenuAction(
        MapsCalibrationFeature controller,
        Object context,
        ExplorerController mapData,
        PgdMap map) {
        super(context);
        this.controller = controller;
        this.mapData = mapData;
        this.map = map;
    }

    @Override
    public void handleClick(
        Object sender,
        int id) {
        if (controller.tryCalibrate(
            mapData.getActivity(),
            map)) {
            mapData.refresh();
        }
    }
}
