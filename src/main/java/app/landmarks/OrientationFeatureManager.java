/*
 * Switches the orientation map features on and off: the heading label, the map rotation sync, the
 * compass overlay and the heading line overlay. Each update method creates and activates its item
 * when both its enabled flag and the matching setting allow it, and releases the item otherwise,
 * so repeated calls are harmless. refreshAll turns on whatever the settings allow, and finish
 * releases everything. dispose refreshes and then may show a calibration hint, depending on when a
 * hint was last shown.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OrientationFeatureManager implements Finishable, Disposable
{
    private final CoreBuilder host;
    private final MapScreenController menu;
    private final OrientationController orientation;
    private final OrientationSettings settings;
    /**
     * Configured in hours and converted with long arithmetic; the default of 36 gives 36 * 3600000
     * = 129600000 ms.
     */
    private static final long calibrateMessageDelayMs = 
            AppEnvironment.registry.getInt("orientation.display_calibrate_message_delay_h", 36) * 3600000L;
    /**
     * Each item field is null while its feature is off, and the update methods use that to decide
     * whether to create or release it.
     */
    private CompassArrowItem arrowItem;
    private MapHeadingSync sensorItem;
    private CompassOverlay calibrationItem;
    private HeadingLineOverlay headTypeItem;
    
    
    public OrientationFeatureManager(
            CoreBuilder host, 
            OrientationController orientation, 
            OrientationSettings settings)
    {
        this.arrowItem = null;
        this.sensorItem = null;
        this.calibrationItem = null;
        this.headTypeItem = null;
        this.host = host;
        this.menu = this.host.getViewport();
        this.orientation = orientation;
        this.settings = settings;
    }


    @Override
    public void dispose()
    {
        refreshAll();
        showCalibrationMessage();
    }

    @Override
    public void finish()
    {
        updateCompassItem(false);
        updateSensorItem(false);
        updateCalibrationItem(false);
        updateHeadTypeItem(false);
    }

    
    /**
     * Shows the calibration hint: a dialog with a picture the first
     * time, afterwards a message once the configured delay has passed.
     */
    private void showCalibrationMessage()
    {
        PrefStore settings = host.getSettings().getPrefStore();
        
        long now = System.currentTimeMillis();
        long lastTime = settings.getLong("Ori_Calibr_Time", 0L);
        long delta = now - lastTime;
        // The current time is stored before deciding, so the next call measures from this call
        // whether or not a hint was shown.
        settings.putLong("Ori_Calibr_Time", now);
        // A stored time of 0 means no hint has been shown before, so the illustrated dialog is
        // posted and the method returns. If the image fails to load, control falls through. Delta
        // then equals the current time, which exceeds the delay, so the toast is shown instead.
        if(lastTime == 0) 
        {
            /* Load image */
            Drawable icon = IconLoader.load(IconResources.img_calibrate_compass);
            if(icon != null)
            {
                /* Create layout */

                TextView headLabel = Services.getRegistry().createTextView(host.getHost().getContext(),
                        StyleResources.atk_framework_dialog_complex_title,
                        ResourceStrings.getString(StringResourceIds.orientation_compass_calibrate_message));
                
                ImageView view = Services.getRegistry().createImageView(host.getHost().getContext(), icon);
                // Without hardware acceleration the image view is switched to a software layer.
                if(!HardwareAccelHelper.isHardwareEnabled()) {
                    HardwareAccelHelper.setLayerTypeSoftware(view);
                }
                
                /* Create vertical layout */
                LinearLayout layout = Services.getRegistry().withGravity(
                        Services.getRegistry().createLinearLayout(host.getHost().getContext(), LinearLayout.VERTICAL),
                        Gravity.CENTER);
                Services.getRegistry().withPadding(layout, /*left*/ 20, /*top*/ 20, /*right*/ 20, /*bottom*/ 6);
                
                Services.getRegistry().addView(layout,
                        Services.getRegistry().withPadding(headLabel, 0, 0, 0, 24), LayoutRules.TITLE);
                Services.getRegistry().addView(layout, view, Services.getRegistry().createLayoutParams(150));
                
                Dialogs.postViewDialog(host.getContext(), layout, 
                        Dialogs.informationText(StringResourceIds.orientation_submenu_compass), 
                        Dialogs.informationIcon(), StringResourceIds.core_button_ok, 0, 0, null, false);
                return;
            }
        }
        // Later calls show the toast only when more than the delay has passed since the last call,
        // for example 40 hours with the default of 36.
        if(delta > calibrateMessageDelayMs) {
            Dialogs2.showToast(host.getContext(), StringResourceIds.orientation_compass_calibrate_message, true);
        }
    }
    
    
    public void refreshAll()
    {
        // The head type runs last because its simple mode depends on whether the calibration and
        // sensor items were just created or released.
        updateCompassItem(true);
        updateSensorItem(true);
        updateCalibrationItem(true);
        updateHeadTypeItem(true);
    }
    
    
    private void updateCompassItem(boolean enabled)
    {
        if(enabled && settings.isInfoShown()) {
            if(arrowItem == null) {
                arrowItem = new CompassArrowItem(menu, orientation);
                arrowItem.register();
            }
        }
        else {
            if(arrowItem != null) {
                arrowItem = (CompassArrowItem)Releaser.cancelQuietly(arrowItem);
            }
        }
    }

    
    private void updateSensorItem(boolean enabled)
    {
        if(enabled && settings.isRotationEnabled()) {
            if(sensorItem == null) {
                sensorItem = new MapHeadingSync(menu, orientation.getCompass());
                sensorItem.activate();
            }
        }
        else {
            if(sensorItem != null) {
                sensorItem.release();
                sensorItem = null;
            }
        }
    }
    
    
    private void updateCalibrationItem(boolean enabled)
    {
        if(enabled && settings.isCompassOn()) {
            if(calibrationItem == null) {
                calibrationItem = new CompassOverlay(menu, orientation);
                calibrationItem.activate();
            }
        }
        else {
            if(calibrationItem != null) {
                calibrationItem.release();
                calibrationItem = null;
            }
        }
    }
    
    
    private void updateHeadTypeItem(boolean enabled)
    {
        int headType = settings.getHeadType();
        boolean showAttitude = (headType == 3);
        // Head type 3 shows the line overlay whatever the other items do. Type 2 shows it only
        // while neither the compass overlay nor the rotation sync is active. Any other value, or
        // enabled set to false, releases it.
        boolean showSimple = (headType == 2 &&
                calibrationItem == null && sensorItem == null);
        if(enabled && (showAttitude || showSimple)) {
            if(headTypeItem == null) {
                headTypeItem = new HeadingLineOverlay(host, orientation.getCompass());
                headTypeItem.setHeadType(headType);
                headTypeItem.activate();
            }
            else {
                // An existing overlay only receives the current head type, so switching between 2
                // and 3 does not recreate it.
                headTypeItem.setHeadType(headType);
            }
        }
        else {
            if(headTypeItem != null) {
                headTypeItem.release();
                headTypeItem = null;
            }
        }
    }
}
