/*
 * Draws a vertical zoom slider at the right edge of the map, above the zoom buttons, and lets a
 * drag on its thumb set the map scale. The thumb position maps linearly to the logarithm of the
 * scale between minLog and maxLog, with the top of the track at the largest scale. Drawing, scale
 * changes and range changes all read or move the thumb and layout under lock, and the touch
 * handlers drag the thumb and push the resulting scale to the host. While dragging, or during a
 * manual scale gesture, a rotated tick label is shown beside the track. Ending a drag hands a
 * direction hint to the touch controller.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class ZoomSlider
        implements Closeable2, ActionHandler, EventListener
{
    private static final float bubbleRadius = ZoomButtonsOverlay.cornerRadius;
    private static final float padding = ZoomButtonsOverlay.padding;
    private static final int trackAlpha = ZoomButtonsOverlay.buttonAlpha;
    private static final float thumbSize = ZoomButtonsOverlay.buttonSize;
    private static final float stepSize = ZoomButtonsOverlay.slotStep;
    private static final float stackHeight = ZoomButtonsOverlay.stackHeight;
    /**
     * The track length is capped at 250 dp, and below 100 dp the slider is hidden.
     */
    private static final float maxTrackLength = DisplayScale.scale(250.0f);
    private static final float minTrackLength = DisplayScale.scale(100.0f);
    private static final float labelGap = DisplayScale.scale(5.0f);
    private static final float labelWidth = DisplayScale.scale(12.0f);

    private final Object lock;
    private final HapticFeedback haptics;
    private final MapCanvasView mapHost;
    private final MapEvents bus;
    private final CanvasView canvasState;
    private final CanvasEvents mapEvents;
    private final ManualGestureEvents focusEvents;
    private final ScaleSmoothController touchController;
    private final RectF labelRect;
    private final RectF trackRect;
    private final RectF hitRect;
    private final RectF thumbRect;
    private final Paint trackPaint;
    private final Paint thumbPaint;
    private Bitmap thumbBitmap;
    private ScaleBarDrawable ticks;
    /**
     * Map view version of the last layout; the initial -1 forces a layout on the first draw.
     */
    private long lastFrameTime;
    /**
     * Natural-log bounds of the scale range; setRange replaces them with values from the map's
     * scales.
     */
    private double minLog;
    private double maxLog;
    /**
     * Y of the thumb centre, always clamped between minY and maxY.
     */
    private float thumbY;
    private float minY;
    private float maxY;
    private boolean dragging;
    /**
     * Offset from the thumb centre to the finger at press time, so the thumb does not jump to the
     * finger.
     */
    private float grabOffset;
    private float lastY;
    /**
     * Delta of the previous move, used to detect a reversal of direction.
     */
    private float lastDelta;
    /**
     * True between a manual scale start and its end; it also makes the label show.
     */
    private boolean overlayActive;
    /**
     * Direction hint passed to stepScale when a drag ends.
     */
    private Integer hintState;

    public ZoomSlider(UiContext uiContext, MapCanvasView mapHost, MapTouchHandler mapSession)
    {
        this.lock = new Object();
        this.labelRect = new RectF();
        this.trackRect = new RectF();
        this.hitRect = new RectF();
        this.thumbRect = new RectF();
        this.thumbBitmap = null;
        this.ticks = null;
        this.lastFrameTime = -1;
        this.minLog = MapScales.MIN_SCALE_LIMIT;
        this.maxLog = MapScales.MAX_SCALE_LIMIT;
        this.thumbY = 0.0f;
        this.minY = 0.0f;
        this.maxY = 0.0f;
        this.dragging = false;
        this.grabOffset = 0.0f;
        this.lastY = 0.0f;
        this.lastDelta = 0.0f;
        this.overlayActive = false;
        this.hintState = GestureListener.STATE_START;

        this.haptics = uiContext.getHaptics();
        this.mapHost = mapHost;
        this.bus = this.mapHost.getListeners();
        this.canvasState = mapHost.getCanvas();
        this.mapEvents = mapSession.getTouchEvents();
        this.focusEvents = mapSession.getManualEvents();
        this.touchController = this.mapHost.getTouchHandler();

        this.trackPaint = new Paint();
        this.trackPaint.setAntiAlias(true);
        this.trackPaint.setColor(0xFFFFFFFF);
        this.trackPaint.setAlpha(128);

        if (trackAlpha == 255)
        {
            this.thumbPaint = null;
        }
        else
        {
            this.thumbPaint = new Paint();
            this.thumbPaint.setAntiAlias(false);
            this.thumbPaint.setAlpha(trackAlpha);
        }

        this.thumbBitmap = ResourceHelper.getBitmapResource(DrawableRes.canvas_zoom_slider_48);
        MapScales templates = this.mapHost.getBounds();
        this.ticks = new ZoomSliderTicks(this.mapHost, templates);

        synchronized (lock)
        {
            // At this point minY and maxY are still 0, so the thumb is clamped to 0 until the
            // first layout.
            setRange(templates);
        }
    }

    public void attach()
    {
        bus.drawControls.addListener(this, 70);
        mapEvents.pressedEvent.addListener(this, 50);
        mapEvents.movingEvent.addListener(this, 50);
        mapEvents.releasedEvent.addListener(this, 50);
        mapEvents.canceledEvent.addListener(this, 50);
        bus.paintersChanged.addListener(this);
        bus.scaleValueChanging.addListener(this);
        focusEvents.scaleStarted.addListener(this);
        focusEvents.scaleEnded.addListener(this);
    }

    @Override
    public void close()
    {
        bus.drawControls.removeListener(this);
        mapEvents.pressedEvent.removeListener(this);
        mapEvents.movingEvent.removeListener(this);
        mapEvents.releasedEvent.removeListener(this);
        mapEvents.canceledEvent.removeListener(this);
        bus.paintersChanged.removeListener(this);
        bus.scaleValueChanging.removeListener(this);
        focusEvents.scaleStarted.removeListener(this);
        focusEvents.scaleEnded.removeListener(this);

        thumbBitmap = ResourceHelper.recycleBitmap(thumbBitmap);
    }

    // the track maps the log of the scale linearly, top is the largest scale
    private double yToZoom()
    {
        // Example: with minY 100, maxY 300 and thumbY 150, ratio is 0.75 and the result is
        // exp(minLog + 0.75 × (maxLog − minLog)).
        float ratio = 1.0F - (thumbY - minY) / (maxY - minY);
        return Math.exp(minLog + ratio * (maxLog - minLog));
    }

    private float zoomToY(double value)
    {
        // Inverse of yToZoom. A scale outside the range gives a y beyond the track, and the
        // callers clamp it.
        float ratio = (float)((Math.log(value) - minLog) / (maxLog - minLog));
        return minY + (1.0F - ratio) * (maxY - minY);
    }

    private void setRange(MapScales templates)
    {
        // Both ends are moved inward by a small margin, so the ends of the track map just inside
        // the map's scale limits.
        minLog = templates.getLogFirstScale() + 9.999999747378752E-5;
        maxLog = templates.getLogMaxScale() - 9.999999747378752E-5;
        syncThumb();
    }

    private void syncThumb()
    {
        // Runs after every range or layout change and on each scale change, so the thumb follows
        // zooms made by other means.
        thumbY = zoomToY(mapHost.getScale());

        if (thumbY < minY)
            thumbY = minY;
        else
        if (thumbY > maxY)
            thumbY = maxY;
    }

    private double moveThumbTo(float y)
    {
        thumbY = y;

        if (thumbY < minY)
            thumbY = minY;
        else
        if (thumbY > maxY)
            thumbY = maxY;

        // Returns the scale for the clamped position, so a drag past either end yields that end's
        // scale.
        return yToZoom();
    }

    private void updateLayout(PerspectiveMapView mapView)
    {
        lastFrameTime = mapView.getVersion();
        IntRect mapBounds = mapView.getScreenBounds();

        trackRect.left = mapBounds.right - stepSize;
        trackRect.top = mapBounds.top;
        trackRect.right = mapBounds.right;
        // The track ends one padding above the button stack, so the two controls do not overlap.
        trackRect.bottom = (mapBounds.bottom - stackHeight) - padding;

        float trackLength = trackRect.bottom - trackRect.top;

        // a negative top hides the slider when there is too little room
        if (trackLength > maxTrackLength)
        {
            // Example: with a track bottom of 1804 and a maximum length of 250, top becomes 1554.
            // A length under 100 sets top to -1, which both drawing and touch treat as hidden.
            trackRect.top = trackRect.bottom - maxTrackLength;
        }
        else
        if (trackLength < minTrackLength)
        {
            trackRect.top = -1.0f;
        }

        hitRect.left = trackRect.left;
        hitRect.top = mapBounds.top;
        hitRect.right = trackRect.right;
        // The hit area spans the full map height in the track's column, so the finger may move
        // vertically past the track without ending the drag.
        hitRect.bottom = mapBounds.bottom;

        thumbRect.left = trackRect.left + padding;
        thumbRect.right = thumbRect.left + thumbSize;

        // The label sits to the left of the track, separated from it by labelGap.
        labelRect.left = (trackRect.left - labelGap) - labelWidth;
        labelRect.top = trackRect.top + padding;
        labelRect.right = labelRect.left + labelWidth;
        labelRect.bottom = trackRect.bottom - padding;

        // The thumb centre stays half a thumb plus padding away from each end of the track.
        maxY = ((trackRect.bottom - thumbSize / 2.0f) - padding);
        minY = ((trackRect.top + thumbSize / 2.0f) + padding);

        syncThumb();
    }

    private void drawSlider(PerspectiveMapView mapView, Canvas c)
    {
        if (lastFrameTime != mapView.getVersion())
        {
            updateLayout(mapView);
        }

        if (trackRect.top >= 0)
        {
            thumbRect.top = thumbY - thumbSize / 2.0f;
            thumbRect.bottom = thumbRect.top + thumbSize;

            MenuDrawables.drawBitmapRectToRect(c, thumbBitmap, null, thumbRect, thumbPaint);

            if (dragging || overlayActive)
            {
                c.drawRoundRect(labelRect, bubbleRadius, bubbleRadius, trackPaint);
                c.save();
                // Rotating by -90 degrees around the label's bottom-left corner turns the
                // horizontal tick drawing upward. That is why its bounds use the label's height as
                // width and the label's width as height.
                c.rotate(-90.0f, labelRect.left, labelRect.bottom);

                ticks.setBounds(
                        Math.round(labelRect.left),
                        Math.round(labelRect.bottom),
                        Math.round(labelRect.left + labelRect.height()),
                        Math.round(labelRect.bottom + labelRect.width()));
                ticks.draw(c);

                c.restore();
            }
        }
    }

    @Override
    public void onEvent(EventSource2 sender, EventArgs e)
    {
        if (sender == bus.drawControls)
        {
            if (!canvasState.isBlocked())
            {
                PerspectiveMapView mapView = (PerspectiveMapView) e.getFirst();
                Canvas c = (Canvas) e.getSecond();

                synchronized (lock)
                {
                    // Layout and drawing share the lock with touch moves and scale events, which
                    // also change thumbY.
                    drawSlider(mapView, c);
                }
            }
        }
        else
        if (sender == bus.scaleValueChanging)
        {
            synchronized (lock)
            {
                // Keeps the thumb in step while the map scale changes through other gestures.
                syncThumb();
            }
        }
        else
        if (sender == bus.paintersChanged)
        {
            MapScales templates = mapHost.getBounds();

            synchronized (lock)
            {
                setRange(templates);
                // The tick drawable is rebuilt for the new scale levels together with the range.
                ticks = new ZoomSliderTicks(mapHost, templates);
            }
        }
        else
        if (sender == focusEvents.scaleStarted)
        {
            overlayActive = true;
        }
        else
        if (sender == focusEvents.scaleEnded)
        {
            overlayActive = false;
        }
    }

    @Override
    public boolean handle(EventSource2 sender, EventArgs e)
    {
        if (sender == mapEvents.pressedEvent)
        {
            return onTouchDown(e.getFirstAs(FloatPoint.class));
        }

        if (sender == mapEvents.movingEvent)
        {
            // Moves, releases and cancels are consumed only while this slider is dragging;
            // otherwise false passes them on.
            if (dragging)
            {
                return onTouchMove(e.getFirstAs(FloatPoint.class));
            }
        }
        else
        if (sender == mapEvents.releasedEvent)
        {
            if (dragging)
            {
                return onTouchUp();
            }
        }
        else
        if (sender == mapEvents.canceledEvent)
        {
            if (dragging)
            {
                return onTouchUp();
            }
        }

        return false;
    }

    private boolean onTouchDown(FloatPoint p)
    {
        // Presses are ignored while the track is hidden (negative top).
        if (trackRect.top >= 0 && trackRect.contains(p.x, p.y))
        {
            grabOffset = p.y - thumbY;

            // Only a press within one thumb size of the thumb centre starts a drag. Example:
            // thumbY 500 and a press at 520 give grabOffset 20, and a later move to 600 puts the
            // thumb at 580.
            if (Math.abs(grabOffset) <= thumbSize)
            {
                // Marks the touch controller as running before any scale values are pushed during
                // the drag.
                touchController.setRunning(true);

                dragging = true;
                hintState = GestureListener.STATE_CHANGE;

                lastY = p.y;
                lastDelta = 0.0f;

                haptics.vibrateBriefly();
                return true;
            }
        }

        return false;
    }

    private boolean onTouchMove(FloatPoint p)
    {
        // Leaving the hit column ends the drag as if the finger were lifted, and later moves are
        // then ignored.
        if (!hitRect.contains(p.x, p.y))
        {
            endDrag();
        }
        else
        {
            double value = 0.0d;

            synchronized (lock)
            {
                // a move that reverses direction is skipped to avoid jitter
                float diff = p.y - lastY;
                // Example: after a move of -5, a move of +3 counts as flapped, so the thumb stays
                // and value remains 0, which skips setScaleValue. The delta is still recorded, so
                // a second +3 does move the thumb.
                boolean flapped = (diff > 0.0f && lastDelta < 0.0f) ||
                        (diff < 0.0f && lastDelta > 0.0f);

                if (!flapped)
                {
                    value = moveThumbTo(p.y - grabOffset);
                }

                // Moving up or staying still gives STATE_CHANGE and moving down gives STATE_END;
                // the last value set reaches stepScale in endDrag.
                if (p.y <= lastY)
                {
                    hintState = GestureListener.STATE_CHANGE;
                }
                else
                {
                    hintState = GestureListener.STATE_END;
                }

                lastY = p.y;
                lastDelta = diff;
            }

            if (value != 0.0d)
            {
                // Pushed outside the lock, and only when the thumb actually moved.
                mapHost.setScaleValue(value, false);
            }
        }

        return true;
    }

    private boolean onTouchUp()
    {
        endDrag();
        return true;
    }

    private void endDrag()
    {
        dragging = false;

        // When the host is enabled, the touch controller finishes the scale using the last
        // direction hint; otherwise the current scale is set again with true.
        if (mapHost.isEnabled())
        {
            touchController.stepScale(hintState);
        }
        else
        {
            mapHost.setScaleValue(mapHost.getScale(), true);
        }

        haptics.vibrateBriefly();
    }
}
