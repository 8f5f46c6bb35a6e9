/*
 * Map file item that reports itself as calibratable but not importable. Calibrating it hands the
 * item back to the feature controller as the selected file.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

import java.io.File;

public class CalibratableMapFile
extends MapFileItem {
    private final MapsCalibrationFeature controller;

    public CalibratableMapFile(
        MapsCalibrationFeature controller,
        File location,
        String name,
        Drawable icon) {
        super(
            location,
            name,
            icon);
        this.controller = controller;
    }

    @Override
    public boolean isCalibratable() {
        return true;
    }

    /**
     * calibrateSelectedFile imports this file through ImageCalibrationImporter only if its file is
     * still present.
     */
    @Override
    public void calibrate(
        ExplorerController mapData) {
        controller.calibrateSelectedFile(
            mapData,
            this);
    }

    @Override
    public boolean isImportable() {
        return false;
    }
}
