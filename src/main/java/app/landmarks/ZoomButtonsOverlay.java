/*
 * Draws the zoom-in and zoom-out buttons stacked at the right edge of the map and turns touches on
 * them into steps. dispose loads both icons and, only if both load, subscribes to the
 * draw-controls event and to the press, release, cancel and long-tap events; finish unsubscribes
 * and recycles the icons. The layout rectangles are recomputed whenever the map view reports a new
 * version. A press records the button, its rectangle and the button's current listener, and a
 * later release, cancel or long tap acts on that recorded state and then clears it.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class ZoomButtonsOverlay
        implements Finishable, Disposable, ActionHandler, EventListener
{
    public static final float cornerRadius = Services.getSettings().cornerRadius;
    public static final float padding = Services.getSettings().iconPadding;
    public static final int buttonAlpha = AlphaUtils.toAlpha(AppEnvironment.registry.getFloat("map.buttons.alpha", 1f));
    public static final float offsetY = DisplayScale.scale(AppEnvironment.registry.getFloat("map.buttons.offset_y", 0f));
    public static final float buttonSize = DisplayScale.scale(AppEnvironment.registry.getFloat("map.buttons.size_dp", 48f));
    /**
     * Side of one button slot: the icon plus padding on both sides. For example, a 48-pixel icon
     * with 4 pixels of padding gives 56.
     */
    public static final float slotStep = buttonSize + padding * 2;
    /**
     * Height of the two stacked slots plus the configured vertical offset. ZoomSlider also uses it
     * to place its track above the buttons.
     */
    public static final float stackHeight = slotStep * 2 + offsetY;

    private final ZoomController controller;
    private final MapEvents bus;
    private final CanvasView canvasState;
    private final MapTouchHandler mapSession;
    private final ZoomButton zoomInButton;
    private final ZoomButton zoomOutButton;
    private final RectF zoomInRect;
    private final RectF zoomOutRect;
    private final RectF zoomInIconRect;
    private final RectF zoomOutIconRect;
    private final CanvasEvents mapEvents;
    private final Paint iconPaint;
    private final Paint disabledPaint;
    private final Paint shadowPaint;
    /**
     * Loaded in dispose and recycled in finish, so it stays null until dispose runs.
     */
    private Bitmap zoomInBitmap;
    private Bitmap zoomOutBitmap;
    /**
     * Map view version the rectangles were last computed for; the initial -1 forces a layout on
     * the first draw.
     */
    private long lastFrameTime;
    /**
     * Button held since the last press on it, or null when no press is in progress.
     */
    private ZoomButton pressedButton;
    private RectF pressedRect;
    /**
     * Listener captured at press time, so a listener change during the press does not redirect the
     * step.
     */
    private ZoomButtonListener pressedListener;

    public ZoomButtonsOverlay(ZoomController controller, MapCanvasView mapHost, MapTouchHandler mapSession)
    {
        this.zoomInRect = new RectF();
        this.zoomOutRect = new RectF();
        this.zoomInIconRect = new RectF();
        this.zoomOutIconRect = new RectF();
        this.zoomInBitmap = null;
        this.zoomOutBitmap = null;
        this.pressedButton = null;
        this.pressedRect = null;
        this.pressedListener = null;
        this.lastFrameTime = -1;

        this.controller = controller;
        this.bus = mapHost.getListeners();
        this.canvasState = mapHost.getCanvas();
        this.mapSession = mapSession;
        this.mapEvents = mapSession.getTouchEvents();
        this.zoomInButton = controller.getZoomInButton();
        this.zoomOutButton = controller.getZoomOutButton();

        if (buttonAlpha == 255)
        {
            // Left null when the configured alpha is fully opaque (255), so enabled icons are then
            // drawn with a null paint.
            this.iconPaint = null;
        }
        else
        {
            this.iconPaint = new Paint();
            this.iconPaint.setAntiAlias(false);
            this.iconPaint.setAlpha(buttonAlpha);
        }

        this.disabledPaint = new Paint();
        this.disabledPaint.setAntiAlias(false);
        // An alpha of 100 out of 255 dims the buttons that have no listener.
        this.disabledPaint.setAlpha(100);

        this.shadowPaint = new Paint();
        this.shadowPaint.setAntiAlias(false);
        this.shadowPaint.setColor(0xFF000000);
        // Translucent black drawn under the pressed icon as press feedback.
        this.shadowPaint.setAlpha(50);
    }

    @Override
    public void dispose()
    {
        zoomInBitmap = ResourceHelper.getBitmapResource(zoomInButton.getImageResId());
        zoomOutBitmap = ResourceHelper.getBitmapResource(zoomOutButton.getImageResId());

        // Subscriptions are made only when both icons loaded, so drawing never gets a null bitmap.
        if (zoomOutBitmap != null && zoomInBitmap != null)
        {
            bus.drawControls.addListener(this, 71);
            mapEvents.pressedEvent.addListener(this, 50);
            mapEvents.releasedEvent.addListener(this, 50);
            mapEvents.canceledEvent.addListener(this, 50);
            mapEvents.longTappedEvent.addListener(this, 50);
        }
    }

    @Override
    public void finish()
    {
        bus.drawControls.removeListener(this);
        mapEvents.pressedEvent.removeListener(this);
        mapEvents.releasedEvent.removeListener(this);
        mapEvents.canceledEvent.removeListener(this);
        mapEvents.longTappedEvent.removeListener(this);

        zoomInBitmap = ResourceHelper.recycleBitmap(zoomInBitmap);
        zoomOutBitmap = ResourceHelper.recycleBitmap(zoomOutBitmap);
    }

    // stacks the two buttons at the bottom right of the screen
    private void updateLayout(PerspectiveMapView mapView)
    {
        lastFrameTime = mapView.getVersion();
        IntRect mapBounds = mapView.getScreenBounds();

        // Example: with right edge 1080, bottom 1920, top 0, slotStep 56 and stackHeight 112,
        // zoom-in spans x 1024 to 1080 and y 1808 to 1864. Zoom-out sits below it, from 1864 to
        // 1920.
        zoomInRect.left = mapBounds.right - slotStep;
        // max keeps the stack from starting above the map's top edge on short screens; in that
        // case the zoom-out slot can extend below the bottom.
        zoomInRect.top = Math.max(mapBounds.bottom - stackHeight, mapBounds.top);
        zoomInRect.right = zoomInRect.left + slotStep;
        zoomInRect.bottom = zoomInRect.top + slotStep;

        zoomOutRect.left = zoomInRect.left;
        zoomOutRect.top = zoomInRect.top + slotStep;
        zoomOutRect.right = zoomOutRect.left + slotStep;
        zoomOutRect.bottom = zoomOutRect.top + slotStep;

        // The icon rectangles are inset by padding inside each slot, while touches are tested
        // against the whole slot.
        zoomInIconRect.left = zoomInRect.left + padding;
        zoomInIconRect.top = zoomInRect.top + padding;
        zoomInIconRect.right = zoomInIconRect.left + buttonSize;
        zoomInIconRect.bottom = zoomInIconRect.top + buttonSize;

        zoomOutIconRect.left = zoomOutRect.left + padding;
        zoomOutIconRect.top = zoomOutRect.top + padding;
        zoomOutIconRect.right = zoomOutIconRect.left + buttonSize;
        zoomOutIconRect.bottom = zoomOutIconRect.top + buttonSize;
    }

    private void drawButton(Canvas canvas, ZoomButton zoomButton, Bitmap icon, RectF iconRect)
    {
        // In this code the steppers register on a button only while they have a step target, so a
        // button without listeners is drawn dimmed.
        if (zoomButton.hasListeners())
        {
            MenuDrawables.drawBitmapRectToRect(canvas, icon, null, iconRect, iconPaint);
        }
        else
        {
            MenuDrawables.drawBitmapRectToRect(canvas, icon, null, iconRect, disabledPaint);
        }
    }

    @Override
    public void onEvent(EventSource2 sender, EventArgs e)
    {
        if (sender == bus.drawControls)
        {
            // Skips drawing while the canvas reports itself blocked.
            if (!canvasState.isBlocked())
            {
                PerspectiveMapView mapView = (PerspectiveMapView) e.getFirst();
                Canvas c = (Canvas) e.getSecond();

                if (lastFrameTime != mapView.getVersion())
                {
                    updateLayout(mapView);
                }

                // The shadow is painted before the icons, so it appears behind the pressed icon.
                if (pressedButton == zoomInButton)
                {
                    c.drawRoundRect(zoomInIconRect,
                            cornerRadius, cornerRadius, shadowPaint);

                    drawButton(c, zoomInButton, zoomInBitmap, zoomInIconRect);
                    drawButton(c, zoomOutButton, zoomOutBitmap, zoomOutIconRect);
                }
                else
                if (pressedButton == zoomOutButton)
                {
                    c.drawRoundRect(zoomOutIconRect,
                            cornerRadius, cornerRadius, shadowPaint);

                    drawButton(c, zoomInButton, zoomInBitmap, zoomInIconRect);
                    drawButton(c, zoomOutButton, zoomOutBitmap, zoomOutIconRect);
                }
                else
                {
                    drawButton(c, zoomInButton, zoomInBitmap, zoomInIconRect);
                    drawButton(c, zoomOutButton, zoomOutBitmap, zoomOutIconRect);
                }
            }
        }
    }

    private void pressButton(ZoomButton zoomButton, RectF relativeRectF)
    {
        pressedButton = zoomButton;
        pressedRect = relativeRectF;
        // getListener returns the button's first listener or null, and onPressed is called only
        // when a listener exists.
        pressedListener = pressedButton.getListener();

        if (pressedListener != null)
        {
            pressedListener.onPressed(pressedButton);
        }
    }

    private boolean onTouchDown(FloatPoint p)
    {
        // Any previous press state is cleared first, so a press outside both buttons leaves
        // nothing held and returns false.
        pressedButton = null;
        pressedRect = null;
        pressedListener = null;

        if (zoomOutRect.contains(p.x, p.y))
        {
            // Returning true consumes the press, and a long press is scheduled at the same touch
            // point.
            pressButton(zoomOutButton, zoomOutRect);
            mapSession.scheduleLongPress(p);
            return true;
        }

        if (zoomInRect.contains(p.x, p.y))
        {
            pressButton(zoomInButton, zoomInRect);
            mapSession.scheduleLongPress(p);
            return true;
        }

        return false;
    }

    private boolean onTouchUp(FloatPoint p)
    {
        if (p != null && pressedListener != null && pressedRect != null)
        {
            // Whether the release point lies inside the pressed slot is passed as stepUp.
            // ZoomStepper scales only when it is true, so sliding off the button before lifting
            // gives no step.
            boolean zoomIn = pressedRect.contains(p.x, p.y);
            pressedListener.onStep(pressedButton, zoomIn);
        }

        pressedButton = null;
        pressedRect = null;
        pressedListener = null;
        // Always consumes the release of a press that began on a button.
        return true;
    }

    private boolean onTouchCancel(FloatPoint p)
    {
        // A long tap inside the pressed slot asks the controller for a render-mode step. stepZoom
        // returns true whenever the controller is enabled.
        if (pressedRect != null && pressedRect.contains(p.x, p.y))
        {
            if (controller.stepZoom(pressedButton))
            {
                if (pressedListener != null)
                {
                    // onStep with false notifies the listener without scaling. Clearing the press
                    // means the following release no longer steps. When stepZoom returns false the
                    // press is kept, so the release still performs a normal step.
                    pressedListener.onStep(pressedButton, false);
                }

                pressedButton = null;
                pressedRect = null;
                pressedListener = null;
            }
        }

        return true;
    }

    @Override
    public boolean handle(EventSource2 sender, EventArgs e)
    {
        if (sender == mapEvents.pressedEvent)
        {
            // Every press is offered here, but only presses on a button are consumed.
            return onTouchDown(e.getFirstAs(FloatPoint.class));
        }

        // The remaining events are handled only while a button press is held.
        if (sender == mapEvents.releasedEvent && pressedButton != null)
        {
            return onTouchUp(e.getFirstAs(FloatPoint.class));
        }

        if (sender == mapEvents.canceledEvent && pressedButton != null)
        {
            // The listener gets onStep with false, then a null point clears the press.
            if (pressedListener != null)
            {
                pressedListener.onStep(pressedButton, false);
            }
            return onTouchUp(null);
        }

        if (sender == mapEvents.longTappedEvent && pressedButton != null)
        {
            return onTouchCancel(e.getFirstAs(FloatPoint.class));
        }

        return false;
    }
}
