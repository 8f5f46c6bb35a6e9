/*
 * Click handler for the side-view layer menu entry. A click asks the feature to calibrate the
 * stored map, using the core host as UI context, and ignores whether that succeeded.
 */
package app.landmarks;

class CalibrateFileAction
extends ClickHandler {
    final MapsCalibrationFeature controller;
    private final PgdMap map;

    CalibrateFileAction(
        MapsCalibrationFeature controller,
        Object context,
        PgdMap map) {
        super(context);
        this.controller = controller;
        this.map = map;
    }

    @Override
    public void handleClick(
        Object sender,
        int id) {
        controller.tryCalibrate(
            controller.core.getHost(),
            map);
    }
}
