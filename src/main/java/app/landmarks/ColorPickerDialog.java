/*
 * Color picker dialog with three parts: a ColorWheelView, a grid of preset swatches and an opacity
 * slider. Dragging the slider pushes the alpha into the wheel and relabels the percentage. OK
 * builds a hex string from the wheel color and the slider alpha. The neutral button reports null.
 * Cancel reports nothing. Preset swatches bypass both buttons through ColorPickerCallback, which
 * dismisses the dialog and calls the same listener.
 */
package app.landmarks;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

public class ColorPickerDialog
    extends FormDialog
    implements
    SeekBar.OnSeekBarChangeListener,
    ClickListener {

    // ----------------------------------------------------------------------
    // Members
    // ----------------------------------------------------------------------

    final ColorListener listener;
    private final TextView opacityLabel;
    private final ColorWheelView wheel;
    private final SeekBar opacitySeek;

    // ----------------------------------------------------------------------
    // Construction
    // ----------------------------------------------------------------------

    public ColorPickerDialog(
            Context context,
            final ColorListener listener,
            final int title,
            final int color) {
        super(context, title);
        this.listener = listener;
        this.callback = this;
        this.addOkButton();
        this.setNegativeButton(StringResources.core_button_reset);
        this.addCancelButton();

        this.wheel = (ColorWheelView) Services.getRegistry().padSides(
                new ColorWheelView(context, color),
                8, 8, 8, 14);

        final LabeledSeekBar opacityLayout = (LabeledSeekBar) Services.getRegistry().padSides(
                new LabeledSeekBar(context), 0, 10, 0, 0);
        opacityLabel = opacityLayout.getLabel();
        opacitySeek = opacityLayout.getSeekBar();
        // A maximum of 255 makes the slider's progress a direct alpha byte.
        opacitySeek.setMax(255);
        // Starts at the alpha of the color the wheel was built with. The listener is attached only
        // after this, so the initial setProgress cannot reach onProgressChanged.
        opacitySeek.setProgress(Color.alpha(wheel.getCurrentColor()));
        opacitySeek.setOnSeekBarChangeListener(this);

        final ColorPickerCallback pickerCallback = new ColorPickerCallback(this);

        final ExpandedGridView grid = Services.getRegistry().newContainer(
                context);
        // -1 is GridView.AUTO_FIT, so the grid fits as many 45-scaled-px columns as the width
        // allows and spreads the remaining space between them.
        grid.setNumColumns(-1);
        grid.setStretchMode(GridView.STRETCH_SPACING);
        grid.setGravity(Gravity.CENTER);
        grid.setColumnWidth(DisplayScale.scaleRound(45));
        grid.setAdapter(new PresetColorGrid(
                context,
                pickerCallback));

        addView(wheel, LayoutRules.FILL_VERTICAL);
        addView(grid, LayoutRules.WRAP_CONTENT);
        addView(opacityLayout, LayoutRules.MATCH_WIDTH);

        // Shows the starting opacity before any drag.
        updateOpacityLabel(Color.alpha(wheel.getCurrentColor()));
    }

    // ----------------------------------------------------------------------
    // Functionality
    // ----------------------------------------------------------------------

    private void updateOpacityLabel(int alpha) {
        // Rounds alpha to a whole percentage. Alpha 128 gives 100*128/255 = 50.2, shown as "50"
        // followed by a narrow no-break space and "%". Alpha 26 gives 10.2, shown as 10.
        opacityLabel.setText(ResourceStrings.getString(
                StringResources.core_utils_opacity_1p,
                Integer.toString(Math.round(100.0f * alpha / 255f), 10) + "\u202f%"));
    }

    // ----------------------------------------------------------------------
    // (API) ClickListener
    // ----------------------------------------------------------------------


    @Override
    public void onClick_UIT(Object dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            final int color = wheel.getCurrentColor();
            // Below full opacity the alpha is rebuilt from the slider. At 255 the wheel color is
            // used as is, and its alpha is also 255 once the slider has been dragged there.
            if (opacitySeek.getProgress() != 255) {
                // Alpha is floored at 26, so a slider at 0 still yields a faintly visible color.
                // The floor also keeps the alpha byte at 0x1a or above, so toHexString always
                // yields eight digits. Example: progress 128 on pure red gives argb(128,255,0,0) =
                // "#80ff0000".
                final int alpha = Math.max(opacitySeek.getProgress(), 26);
                listener.onColorSelected("#" + Integer.toHexString(Color.argb(
                        alpha,
                        Color.red(color),
                        Color.green(color),
                        Color.blue(color))));
            } else {
                listener.onColorSelected("#"
                                + Integer.toHexString(
                                color));
            }
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            // The neutral button reports null, which ColorInputView treats as a reset.
            listener.onColorSelected(null);
        }
    }

    // ----------------------------------------------------------------------
    // OnSeekBarChangeListener
    // ----------------------------------------------------------------------


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reacts only to user drags. The label and the wheel's alpha keep their current values for
        // programmatic progress changes.
        if (fromUser) {
            try {
                final int alpha = seekBar.getProgress();
                wheel.setAlpha(alpha);
                updateOpacityLabel(alpha);
            } catch (Throwable t) {
                // Failures are logged and swallowed, so a bad drag update cannot crash the dialog.
                AppLog.logSilentException(
                        this,
                        t,
                        "onProgressChanged");
            }
        }
    }
}
