/*
 * Custom view for picking hue, saturation and value. It draws a saturation/value square in the
 * current hue, a hue strip from a bitmap, and two preview boxes for the initial and the current
 * color. State lives in the hsv array plus a separate alpha, and every edit recomputes
 * currentColor with Color.HSVToColor. onLayout works out the four rectangles from the view size
 * and padding, then rebuilds the gradient shader. A touch-down chooses which area is being
 * dragged, and later moves update hsv. ColorPickerDialog reads getCurrentColor and pushes slider
 * changes in through setAlpha.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

public class ColorWheelView extends View implements View.OnTouchListener {

    // ----------------------------------------------------------------------
    // Members
    // ----------------------------------------------------------------------

    private static final float HUE_STRIP_WIDTH = DisplayScale.scale(35);
    private static final float PREVIEW_HEIGHT = DisplayScale.scale(25);
    private static final float MARGIN = DisplayScale.scale(10);
    private static final float MARKER_RADIUS = DisplayScale.scale(5);

    /**
     * hsv[0] is hue in degrees from 0 to 360, hsv[1] is saturation and hsv[2] is value, each from
     * 0 to 1. The constructor overwrites the starting values.
     */
    private final float[] hsv = new float[]{1f, 1f, 1f};
    /**
     * Painted unchanged in the left preview box, for comparison with currentColor in the right
     * box.
     */
    private final int initialColor;
    private final Bitmap hueBitmap;
    private final Paint hueGradientPaint;
    private final Paint markerPaint;
    private final Paint strokePaint;
    private final PointF markerPosition = new PointF(0f, 0f);
    private final RectF squareRect = new RectF();
    private final RectF oldColorRect = new RectF();
    private final RectF newColorRect = new RectF();
    private final RectF hueStripRect = new RectF();

    /**
     * Set on ACTION_DOWN and cleared on up or cancel. A drag that began in an area keeps updating
     * it even after the finger leaves that area, with values clamped.
     */
    private boolean draggingHue = false;
    private boolean draggingSquare = false;
    private int currentColor = Color.RED;
    private int alpha = 0xFF;
    /**
     * Makes sure the rendering warning dialog appears at most once for each view instance.
     */
    private boolean warnedGpuRendering = false;

    // ----------------------------------------------------------------------
    // Construction
    // ----------------------------------------------------------------------

    public ColorWheelView(Context context, int color) {
        super(context);
        HardwareAccelHelper.softenViewLayer(this);
        hueBitmap = ResourceHelper.getBitmapResource(
                DrawableIds.atk_toolkit_color_hue);
        hueGradientPaint = new Paint();
        hueGradientPaint.setAntiAlias(false);
        hueGradientPaint.setStyle(Paint.Style.FILL);
        markerPaint = new Paint();
        markerPaint.setAntiAlias(false);
        markerPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(0);
        setMinimumWidth(DisplayScale.scaleRound(100));
        setMinimumHeight(DisplayScale.scaleRound(200));

        setOnTouchListener(this);
        this.initialColor = color;
        this.currentColor = color;
        // Stored apart from hsv because RGBToHSV ignores alpha. Each HSVToColor call passes it
        // back in.
        this.alpha = Color.alpha(color);
        Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv);
    }

    // ----------------------------------------------------------------------
    // Functionality
    // ----------------------------------------------------------------------

    public int getCurrentColor() {
        return currentColor;
    }

    private void setHue(float hue) {
        hsv[0] = hue;
        // A hue change alters the square's corner color, so the shader is rebuilt. updateGradient
        // also refreshes the marker.
        currentColor = Color.HSVToColor(alpha, hsv);
        updateGradient();
    }

    private void setSaturationValue(float saturation, float value) {
        hsv[1] = saturation;
        hsv[2] = value;
        currentColor = Color.HSVToColor(alpha, hsv);
        // Only the marker moves, because the shader depends on hue alone.
        updateMarkerPosition();
    }

    /**
     * This int overload is separate from View.setAlpha(float). It never fades the view; it only
     * changes the alpha folded into currentColor and redraws when the value really changes.
     */
    public void setAlpha(int alpha) {
        if (this.alpha != alpha) {
            this.alpha = alpha;
            currentColor = Color.HSVToColor(this.alpha, hsv);
            invalidate();
        }
    }

    private void updateGradient() {
        // saturation/value
        int color = Color.HSVToColor(new float[]{hsv[0], 1f, 1f});
        // Vertical gradient from white at the square's top to black at its bottom. It uses
        // absolute squareRect coordinates, so the shader must be rebuilt whenever the rectangle
        // moves.
        LinearGradient valueGradient = new LinearGradient(
                squareRect.left,
                squareRect.top,
                squareRect.left,
                squareRect.bottom,
                0xffffffff,
                0xff000000,
                Shader.TileMode.CLAMP);
        // Horizontal gradient from white on the left to the pure hue on the right.
        LinearGradient saturationGradient = new LinearGradient(
                squareRect.left,
                squareRect.top,
                squareRect.right,
                squareRect.top,
                0xffffffff,
                color,
                Shader.TileMode.CLAMP);
        // MULTIPLY combines the two gradients. The top-left is white, the top-right is the pure
        // hue, and the whole bottom edge is black.
        ComposeShader shader = new ComposeShader(
                valueGradient,
                saturationGradient,
                PorterDuff.Mode.MULTIPLY);
        hueGradientPaint.setShader(shader);

        updateMarkerPosition();
    }

    protected void updateMarkerPosition() {
        // The marker offset is relative to the square's top-left, and onDraw adds squareRect.left
        // and top. In a 200x200 square, S=0.5 and V=0.25 put it at (100, 150).
        markerPosition.x = hsv[1] * squareRect.width();
        markerPosition.y = (1 - hsv[2]) * squareRect.height();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final float contentLeft = getPaddingLeft();
        final float contentTop = getPaddingTop();
        // The square takes the width left after padding, the hue strip and one margin. At scale 1
        // with no padding and a width of 300, contentRight is 300 - 35 - 10 = 255.
        final float contentRight = right - left - getPaddingRight() - HUE_STRIP_WIDTH - MARGIN;
        // The square's height leaves room below for one margin and the preview row.
        final float contentBottom = bottom - top - getPaddingBottom() - PREVIEW_HEIGHT - MARGIN;
        squareRect.set(
                contentLeft,
                contentTop,
                contentRight,
                contentBottom);
        hueStripRect.set(
                contentRight + MARGIN,
                contentTop,
                contentRight + MARGIN + HUE_STRIP_WIDTH,
                contentBottom);
        // The preview row splits the square's width at its center, with half a margin of gap on
        // each side.
        oldColorRect.set(
                contentLeft,
                contentBottom + MARGIN,
                squareRect.centerX() - MARGIN / 2,
                contentBottom + MARGIN + PREVIEW_HEIGHT);
        newColorRect.set(
                squareRect.centerX() + MARGIN / 2,
                contentBottom + MARGIN,
                contentRight,
                contentBottom + MARGIN + PREVIEW_HEIGHT);
        // Rebuilds the shader and marker for the new rectangles. This is the first point where
        // squareRect has a real size.
        updateGradient();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // draw color square
        canvas.drawRect(
                squareRect,
                hueGradientPaint);
        // The outline uses strokePaint with width 0, which is a hairline, and black. The marker
        // code resets both values at the end of each frame.
        canvas.drawRect(
                squareRect,
                strokePaint);
        // draw hue strip
        MenuDrawables.drawBitmapInRect(
                canvas,
                hueBitmap,
                hueStripRect,
                null);
        // draw initial and current color
        markerPaint.setColor(initialColor);
        canvas.drawRect(
                oldColorRect,
                markerPaint);
        canvas.drawRect(
                oldColorRect,
                strokePaint);
        
        markerPaint.setColor(currentColor);
        canvas.drawRect(
                newColorRect,
                markerPaint);
        canvas.drawRect(
                newColorRect,
                strokePaint);
        
        // draw markers
        float hueMarkerPosition = hueStripRect.top + (1f - hsv[0] / 360.0f) * hueStripRect.height();
        // first thick stroke, then thin
        strokePaint.setStrokeWidth(DisplayScale.scale(2f));
        // Hue 0 sits at the strip's bottom and hue 360 at its top, so hue 90 on a 200 px strip is
        // drawn at top + 150. Each marker is drawn twice, first white at 2 scaled px and then
        // black at 1, so it stays visible on both light and dark colors.
        strokePaint.setColor(Color.WHITE);
        canvas.drawCircle(
                squareRect.left + markerPosition.x,
                squareRect.top + markerPosition.y,
                MARKER_RADIUS,
                strokePaint);
        canvas.drawLine(
                hueStripRect.left,
                hueMarkerPosition,
                hueStripRect.right,
                hueMarkerPosition,
                strokePaint);
        strokePaint.setStrokeWidth(DisplayScale.scale(1f));
        strokePaint.setColor(Color.BLACK);
        canvas.drawCircle(
                squareRect.left + markerPosition.x,
                squareRect.top + markerPosition.y,
                MARKER_RADIUS,
                strokePaint);
        canvas.drawLine(
                hueStripRect.left,
                hueMarkerPosition,
                hueStripRect.right,
                hueMarkerPosition,
                strokePaint);
        // Back to a black hairline, so the next frame's square and preview outlines draw as they
        // did in the first frame.
        strokePaint.setStrokeWidth(0f);
        canvas.drawRect(
                hueStripRect,
                strokePaint);

        // Trace overlay with four lines: HSV, HSL from ColorUtils, the RGB of the HSL round trip,
        // and the actual RGB in parentheses. It allows a check of the HSL conversion against the
        // real color.
        if (AppLog.traceEnabled) {
            final int x = DisplayScale.scaleRound(16);
            final int y = DisplayScale.scaleRound(13);
            markerPaint.setTextSize(DisplayScale.scaleRound(10));
            markerPaint.setColor(Color.BLACK);
            canvas.drawText(
                    "H: " + hsv[0] + "  S: " + hsv[1] + "  V: " + hsv[2],
                    x,
                    y * 2,
                    markerPaint);

            final int current = currentColor;
            final int[] hsl = ColorUtils.colorToHsl(
                    current,
                    new int[3]);
            canvas.drawText(
                    "H: " + hsl[0] + "  S: " + hsl[1] + "  L: " + hsl[2],
                    x,
                    y * 3,
                    markerPaint);

            final int roundTrip = ColorUtils.hslToColor(hsl);
            canvas.drawText(
                    "R: " + ColorUtils.red(roundTrip)
                            + "  G: " + ColorUtils.green(roundTrip)
                            + "  B: " + ColorUtils.blue(roundTrip),
                    x,
                    y * 4,
                    markerPaint);

            canvas.drawText(
                    "(R: " + ColorUtils.red(current)
                            + "  G: " + ColorUtils.green(current)
                            + "  B: " + ColorUtils.blue(current) + ")",
                    x,
                    y * 5,
                    markerPaint);
        }
        // When HardwareAccelHelper.canUseHardwareCanvas28 rejects the canvas, a message dialog is
        // shown once per view.
        if (!HardwareAccelHelper.canUseHardwareCanvas28(canvas)) {
            if (!warnedGpuRendering) {
                warnedGpuRendering = true;
                Dialogs2.showMessage(
                        new ContextDirectDispatcher(getContext()),
                        "Disable 'Developer options' > 'Force GPU rendering' in the Android settings to fix color problems.");
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            final float x = event.getX();
            final float y = event.getY();
            switch (event.getAction()) {
                // ACTION_DOWN has no break and falls into ACTION_MOVE, so the first touch moves
                // the marker at once.
                case MotionEvent.ACTION_DOWN:
                    // When the touch starts outside both areas, both flags are false, the switch
                    // breaks and false is returned, so the gesture is not consumed.
                    draggingSquare = squareRect.contains(x, y);
                    draggingHue = hueStripRect.contains(x, y);
                case MotionEvent.ACTION_MOVE:
                    if (draggingSquare) {
                        // x maps to saturation and an inverted y maps to value, each clamped to
                        // 0..1. A touch three quarters across and a quarter down gives S 0.75 and
                        // V 0.75.
                        setSaturationValue(
                                Math.min(
                                        Math.max(
                                                (x - squareRect.left) / (squareRect.width()),
                                                0f),
                                        1f),
                                Math.min(
                                        Math.max(
                                                1 - (y - squareRect.top) / squareRect.height(),
                                                0f),
                                        1f));
                        invalidate();
                        return true;
                    }
                    if (draggingHue) {
                        // Hue is the inverted strip position clamped to 0..0.9999, times 360. The
                        // top gives 359.964, never 360, and the bottom gives 0.
                        setHue(360 * Math.min(
                                Math.max(
                                        1.0f - (y - hueStripRect.top) / hueStripRect.height(),
                                        0f),
                                0.9999f));
                        invalidate();
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                // Clears both flags and falls through to default, so up and cancel events are
                // never reported as consumed.
                case MotionEvent.ACTION_UP:
                    draggingSquare = false;
                    draggingHue = false;
                default:
                    return false;
            }
        } catch (Throwable t) {
            // Any exception is logged and the event is treated as not handled.
            AppLog.logSilentException(
                    this,
                    t,
                    "onTouch");
        }
        return false;
    }

}
