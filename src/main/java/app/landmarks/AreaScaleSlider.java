/*
 * A zoom slider and start button shown under the area list. The seek bar maps 0 to 1000 linearly
 * onto the logarithm of the map's scale range, so each step multiplies the scale by the same
 * factor. Every change stores the scale in the shared state and tells the creator. With preview
 * enabled it also zooms the map, which returns to its pre-drag scale when the drag ends.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class AreaScaleSlider extends LinearLayout
        implements SeekBar.OnSeekBarChangeListener, ClickListener {

    /**
     * Read once at class load from the app registry, with true as the default.
     */
    public static final boolean SCALE_PREVIEW =
            AppEnvironment.registry.getBoolean("maps.features.areadownloader.scale_preview", true);

    private final AreaDownloadCreator creator;
    private final AreaDownloaderState state;
    private final MapCanvasView map;
    private final SeekBar seekBar;
    private final HapticFeedback haptic;
    private final double zoomStep;
    private final MapScales zoomLevels;
    private double scaleBeforeDrag = 0.;
    private DrawableButton startButton;

    public AreaScaleSlider(Context context, HapticFeedback haptic, MapScreenController owner,
                           AreaDownloadCreator creator, AreaDownloaderState state) {
        super(context);

        Services.getRegistry().setLayoutWithGap(this, 0, 16);
        Services.getRegistry().setUniformPadding((View)this, 8);

        this.creator = creator;
        this.state = state;
        this.haptic = haptic;
        map = owner.getMapNavigation();
        zoomLevels = map.getDefaultBounds();
        // the seek bar splits the logarithmic scale range into 1000 steps
        zoomStep = zoomLevels.getLogRange() / (double)0x3E8;

        // Inverts applyProgress. Example: with log min 2 and step 0.01, a zoom whose log is 4.5
        // gives 250. Results are clamped to 0..1000, and the initial NaN zoom rounds to 0, so the
        // bar starts at its minimum.
        int prog = (int)Math.round((Math.log(state.zoom) - zoomLevels.getLogMin()) / zoomStep);
        prog = Math.max(prog, 0);
        prog = Math.min(prog, 0x3E8);

        LabeledSeekBar view = (LabeledSeekBar)Services.getRegistry().setPadding(
                new LabeledSeekBar(context), 0, 0, 8, 0);

        view.setLabel(StringResourceIds.core_button_zoom);

        seekBar = view.getSeekBar();
        seekBar.setMax(0x3E8);
        seekBar.setProgress(prog);
        seekBar.setOnSeekBarChangeListener(this);

        startButton = (DrawableButton)Services.getRegistry().setClickCallback(Services.getRegistry().createIconButton(
                context, DrawableRes.app_action_maps_storearea_start_24), this);

        addView(view, LayoutRules.weightedWidth);
        addView(startButton, LayoutRules.wrapContent);
    }

    protected void applyProgress(long i) {
        // Example: progress 250 with log min 2 and step 0.01 gives exp(4.5), about 90.0.
        double scale = Math.exp(zoomLevels.getLogMin() + zoomStep * (double)i);

        state.zoom = scale;
        creator.onScaleChanged(scale);

        if (SCALE_PREVIEW) {
            map.setScaleValue(scale, false);
        }
    }

    // Events
    @Override
    public void onStartTrackingTouch(SeekBar sender) {
        try {
            AppLog.debugProperty(this, "onStartTrackingTouch");
            // Remembers the map scale so the preview zoom can be undone when the drag ends.
            haptic.vibrateBriefly();

            if (SCALE_PREVIEW) {
                scaleBeforeDrag = map.getScale();
            }
        }
        catch (Throwable ex) {
            AppLog.logSilentException(this, ex, "onStartTrackingTouch");
        }
    }

    @Override
    public void onProgressChanged(SeekBar sender, int i, boolean isChanged) {
        try {
            // Runs on every change, including each drag step, so the creator sees intermediate
            // scales as well.
            AppLog.debugProperty(this, "onProgressChanged");

            applyProgress(i);
        }
        catch (Throwable ex) {
            AppLog.logSilentException(this, ex, "onProgressChanged");
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar sender) {
        try {
            AppLog.debugProperty(this, "onStopTrackingTouch");

            if (SCALE_PREVIEW) {
                haptic.vibrateBriefly();

                // The final position is reapplied so state and creator end on it, and then the map
                // returns to the saved scale. Zero means nothing was saved. Resetting to zero
                // stops an old scale from being restored after a later drag.
                applyProgress(sender.getProgress());

                if (scaleBeforeDrag != 0.) {
                    map.setScaleValue(scaleBeforeDrag, true);
                }

                scaleBeforeDrag = 0.;
            }
        }
        catch (Throwable ex) {
            AppLog.logSilentException(this, ex, "onStopTrackingTouch");
        }
    }

    @Override
    public void onClick_UIT(Object sender, int commandId) {
        // The start button asks the creator to confirm the download.
        if (sender == startButton) {
            creator.confirmCreation();
        }
    }
}
