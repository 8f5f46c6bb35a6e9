/*
 * Owns the two zoom buttons and the two steppers that listen on them, and turns zoom requests into
 * steps. zoomIn and zoomOut hand a step to each button's current listener. A double tap chooses
 * between them by how far the finger moved. stepZoom, used on a long press of a button, changes
 * the host's render mode instead, but only while the controller is enabled. setOverlayVisible
 * creates or finishes the on-screen buttons on demand.
 */
package app.landmarks;

import net.zenvaro.mb.autoload.mbDisplayResolutionPreference;

public class ZoomController
        implements ActionHandler
{
    /**
     * Drag distance up to which a double tap counts as a zoom in; it is set in the static block.
     */
    private static final float tapSlop;

    private final ZoomButton zoomInButton;
    private final ZoomButton zoomOutButton;
    private final CoreBuilder activity;
    private final MapCanvasView mapHost;
    private final MapTouchHandler mapSession;
    private final CanvasEvents events;
    private ZoomButtonsOverlay buttonsOverlay;
    /**
     * Set by setEnabled; while it is false, stepZoom does nothing and returns false.
     */
    private boolean enabled;

    public ZoomController(CoreBuilder activity, MapCanvasView mapHost, MapTouchHandler mapSession)
    {
        this.zoomInButton = new ZoomButton(DrawableRes.canvas_zoom_plus_48);
        this.zoomOutButton = new ZoomButton(DrawableRes.canvas_zoom_minus_48);
        this.buttonsOverlay = null;
        this.enabled = false;

        this.activity = activity;
        this.mapHost = mapHost;
        this.mapSession = mapSession;

        // The steppers are not kept. Their constructors subscribe them to the host's events and
        // register them on the buttons.
        new ZoomInStepper(mapHost, this);
        new ZoomOutStepper(mapHost, this);

        this.events = mapSession.getTouchEvents();
        events.doubleTappedEvent.addListener(this, 100);
    }

    public void setOverlayVisible(boolean visible)
    {
        if (visible)
        {
            if (buttonsOverlay == null)
            {
                buttonsOverlay = new ZoomButtonsOverlay(this, mapHost, mapSession);
                // dispose is what loads the icons and subscribes the new overlay, so it must
                // follow construction.
                buttonsOverlay.dispose();
            }
        }
        else
        {
            if (buttonsOverlay != null)
            {
                // Stores whatever finishQuietly returns; when that is null, a later visible call
                // creates a fresh overlay.
                buttonsOverlay = (ZoomButtonsOverlay) Releaser.finishQuietly(buttonsOverlay);
            }
        }
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public ZoomButton getZoomInButton()
    {
        return zoomInButton;
    }

    public ZoomButton getZoomOutButton()
    {
        return zoomOutButton;
    }

    public boolean zoomIn()
    {
        ZoomButtonListener listener = zoomInButton.getListener();

        if (listener != null)
        {
            // Passes true so the stepper actually scales, since ZoomStepper ignores a false value.
            listener.onStep(zoomInButton, true);
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean zoomOut()
    {
        ZoomButtonListener listener = zoomOutButton.getListener();

        if (listener != null)
        {
            listener.onStep(zoomOutButton, true);
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean stepZoom(ZoomButton zoomButton)
    {
        if (enabled)
        {
            if (zoomButton == zoomInButton)
            {
                // Example: render mode 2 becomes 3 for zoom in and 1 for zoom out, and the change
                // is applied only if ScaleModes allows that value for this context.
                int value = mapHost.getRenderMode() + 1;
                if (ScaleModes.isScaleAllowed(mapHost.getContext(), value))
                {
                    applyResolution(value);
                    return true;
                }
            }
            else
            if (zoomButton == zoomOutButton)
            {
                int value = mapHost.getRenderMode() - 1;
                if (ScaleModes.isScaleAllowed(mapHost.getContext(), value))
                {
                    applyResolution(value);
                    return true;
                }
            }

            // When the mode cannot change, or the button is neither of the two, the canvas is only
            // redrawn, and true is still returned.
            mapHost.invalidateCanvas();
            return true;
        }

        return false;
    }

    private void applyResolution(int resolution)
    {
        HapticFeedback hx = activity.getUiContext().getHaptics();

        hx.vibrateBriefly();
        mapHost.setRenderMode(resolution);

        // The message text joins the resolution setting's title, a colon, and the description of
        // the new mode.
        String text = ResourceStrings.getString(StringResourceIds.settings_canvas_hres_map_title) + ": " +
                mbDisplayResolutionPreference.getScreenResolutionModeDesc(activity.getContext().getContext(), resolution, false);

        Dialogs2.showMessage(activity.getUiContext(),
                text, DrawableRes.app_action_screen_resolution_24, false);
    }

    // a short drag between the two taps zooms in, a longer one zooms out
    private void onDistance(FloatPoint press, FloatPoint release)
    {
        if (release.distanceTo(press) <= tapSlop)
        {
            zoomIn();
        }
        else
        {
            zoomOut();
        }
    }

    @Override
    public boolean handle(EventSource2 sender, EventArgs e)
    {
        if (sender == events.doubleTappedEvent)
        {
            onDistance(e.getFirstAs(FloatPoint.class), e.getSecondAs(FloatPoint.class));
            return true;
        }
        return false;
    }

    static
    {
        // Twice the display-scaled value of 20.
        tapSlop = 2 * DisplayScale.scale(40.0f / 2);
    }
}
