/*
 * Reads the zoom preferences, applies them to the zoom controls, and then follows later changes.
 * release applies both the control-type and the long-press settings once and subscribes to
 * settings updates. onEvent reapplies only the setting whose key changed. The control type decides
 * whether the button overlay and the slider exist, and the long-press setting enables the
 * controller's render-mode step.
 */
package app.landmarks;

public class ZoomManager
        implements Releasable, EventListener
{
    private final CoreBuilder activity;
    private final MapCanvasView mapHost;
    private final MapTouchHandler mapSession;
    private final SettingsEvents prefEvents;
    private final ZoomController zoomController;
    /**
     * Exists only while the slider mode is active; null otherwise.
     */
    private ZoomSlider zoomSlider;

    public ZoomManager(CoreBuilder activity, MapCanvasView mapHost, MapTouchHandler mapSession)
    {
        this.zoomSlider = null;

        this.activity = activity;
        this.mapSession = mapSession;
        this.mapHost = mapHost;
        this.prefEvents = this.activity.getSettings().getEvents();

        this.zoomController = new ZoomController(activity, mapHost, mapSession);
    }

    @Override
    public void release()
    {
        PrefStore prefStore = activity.getSettings().getPrefStore();
        applyPrefs(prefStore);
        applyLongPressPrefs(prefStore);

        prefEvents.afterSettingsKeyUpdatedEvent.addListener(this, 50);
    }

    public ZoomController getZoomController()
    {
        return zoomController;
    }

    // mode 1 hides the buttons, mode 3 adds the slider
    private void applyPrefs(PrefStore prefStore)
    {
        // The default of 2, used when the setting is absent, shows the buttons alone, and so does
        // any value other than 1 and 3.
        int zoomBarMode = IntParser.parseIntOrDefault(prefStore.getStringOr("Zoom_Ctrl_Type", (String) null), 2);

        if (zoomBarMode == 1)
        {
            setOverlayVisible(false);
        }
        else
        {
            setOverlayVisible(true);
        }

        if (zoomBarMode == 3)
        {
            setSliderVisible(true);
        }
        else
        {
            setSliderVisible(false);
        }
    }

    private void setOverlayVisible(boolean visible)
    {
        zoomController.setOverlayVisible(visible);
    }

    private void setSliderVisible(boolean visible)
    {
        if (visible)
        {
            if (zoomSlider == null)
            {
                zoomSlider = new ZoomSlider(activity.getUiContext(), mapHost, mapSession);
                // attach subscribes the slider to its events; close in the other branch undoes
                // that and frees the thumb bitmap.
                zoomSlider.attach();
            }
        }
        else
        {
            if (zoomSlider != null)
            {
                zoomSlider.close();
                zoomSlider = null;
            }
        }
    }

    private void applyLongPressPrefs(PrefStore prefStore)
    {
        // Defaults to false, which leaves a long press on a button acting as a normal press.
        zoomController.setEnabled(prefStore.getBoolean("Zoom_Ctrl_LngPress", false));
    }

    @Override
    public void onEvent(EventSource2 sender, EventArgs e)
    {
        if (sender == prefEvents.afterSettingsKeyUpdatedEvent)
        {
            PrefStore prefStore = (PrefStore) e.getFirst();
            String key = (String) e.getSecond();

            if ("Zoom_Ctrl_Type".equals(key))
            {
                applyPrefs(prefStore);
            }
            else
            if ("Zoom_Ctrl_LngPress".equals(key))
            {
                applyLongPressPrefs(prefStore);
            }
        }
    }
}
