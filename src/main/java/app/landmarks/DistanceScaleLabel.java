/*
 * Labels projected grid lines with metre values, growing the line spacing by tens from 1. Each
 * label drops the sign first and puts a "-" back in front of the text. Local labels are split into
 * a digit-grouped head and a short tail drawn at the corners. Other labels show whole thousands
 * with a "k" suffix, or only the part below a thousand.
 */
package app.landmarks;

import android.graphics.Canvas;

/**
 * Grid painter labelling its lines with metric values.
 */
public class DistanceScaleLabel extends AbstractGraticule {

    public DistanceScaleLabel(String painterId, MapCanvasView canvasView, int layerId, BaseLocationFormatter formatter, CoordinateOperation coordinateSystem, PointRect pole) {
        super(painterId, canvasView, layerId, formatter, coordinateSystem, pole);
    }

    @Override
    protected void applyZoomStyle(double zoom, double height) {
        super.applyZoomStyle(zoom, height);
        // Only exactly 100 turns minor lines on; other zooms keep what the base style chose.
        if (zoom == 100) {
            this.showMinorLines = true;
        }
    }

    @Override
    protected void drawFormattedLabel(Canvas canvas, DoublePoint paintX, float angle, boolean local, ValueFormatter formatter, double metricValue) {
        String direction = metricValue >= 0 ? "" : "-";
        metricValue = Math.abs(metricValue);
        String formattedLabel;
        if (local) {
            formattedLabel = formatter.format(metricValue);
            int length = formattedLabel.length();
            // Longer strings keep their last five characters as the corner tail, shorter ones
            // their last two; the head gets thousand separators.
            if (length > 5) {
                drawCornerLabels(canvas, paintX, angle, direction + groupDigits(formattedLabel.substring(0, length - 5)), formattedLabel.substring(length - 5));
            } else {
                drawCornerLabels(canvas, paintX, angle, direction + groupDigits(formattedLabel.substring(0, length - 2)), formattedLabel.substring(length - 2));
            }
        } else {
            // Remainder below a thousand after rounding, e.g. 12345.6 rounds to 12346 and gives
            // 346; zero means a whole thousand.
            long mod = Math.round(metricValue) % 1000;
            if (mod == 0) {
                formattedLabel = formatter.format(metricValue);
                int length = formattedLabel.length();
                // If the formatted text has five or fewer characters, the whole-thousand label is
                // just "0".
                if (length > 5) {
                    drawLabel(canvas, paintX, angle, direction + groupDigits(formattedLabel.substring(0, length - 5)) + "k", false);
                } else {
                    drawLabel(canvas, paintX, angle, "0", false);
                }
            } else {
                // Adding 1000 gives the remainder a fixed leading digit, which substring(1, ...)
                // then drops, so small remainders keep their leading zeros.
                formattedLabel = formatter.format(mod + 1000);
                int length = formattedLabel.length();
                if (length >= 5) {
                    // The cut from the end follows the trailing zeros: a multiple of 100 drops
                    // four characters, a multiple of 10 three, otherwise two, so 300 shows fewer
                    // digits than 340 and 340 fewer than 345.
                    mod = mod % 100;
                    if (mod == 0) {
                        drawLabel(canvas, paintX, angle, direction + formattedLabel.substring(1, length - 4), false);
                    } else if (mod % 10 == 0) {
                        drawLabel(canvas, paintX, angle, direction + formattedLabel.substring(1, length - 3), false);
                    } else {
                        drawLabel(canvas, paintX, angle, direction + formattedLabel.substring(1, length - 2), false);
                    }
                } else {
                    AppLog.logSilentConcern(this, "_drawLabel", "unable to format label \'" + formattedLabel + "\'");
                }
            }
        }
    }

    /**
     * Inserts thousands separators.
     */
    protected String groupDigits(String value) {
        // Groups with spaces from the right: "1234567" becomes "1 234 567" and "1234" becomes "1
        // 234". A leading minus is split off and the rest grouped. Strings under three characters
        // return unchanged, and beyond nine digits only the last two groups are split off.
        int length = value.length();
        if (length >= 3) {
            if (value.charAt(0) == '-') {
                value = "-" + groupDigits(value.substring(1));
            } else if (length > 6) {
                value = value.substring(0, length - 6) + " " + value.substring(length - 6, length - 3) + " " + value.substring(length - 3);
            } else if (length > 3) {
                value = value.substring(0, length - 3) + " " + value.substring(length - 3);
            }
        }
        return value;
    }

    @Override
    protected double minStep() {
        return 1.0;
    }

    @Override
    protected double nextStep(double currentStep) {
        // Together with minStep the candidate spacings are 1, 10, 100, 1000 and so on.
        return currentStep * 10.0;
    }

}
