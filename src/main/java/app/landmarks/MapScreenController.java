/*
 * Coordinates the map screen. It creates the MapCanvasController and the MapView that shows it,
 * forwards most component lookups to the canvas controller, and manages overlay, side-panel and
 * content views through the view. destroy initializes the canvas, pushes the view onto the screen
 * manager, and registers for back and key events, exit requests, display changes and settings
 * updates. Opening the first side panel collapses the location menu and remembers whether it was
 * expanded; removing the last panel expands it again in that case. Back and hardware keys are
 * handled in handle, and other events in onEvent.
 */
package app.landmarks;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class MapScreenController implements Destroyable, ActionHandler, EventListener {
    private final ContentEventsHandler keyEvents;
    private final CoreBuilder context;
    private final UiContext activityHost;
    private final SettingsEvents settingsSource;
    private final Messenger eventSource;
    private final Messenger bus;
    private final MapView viewHolder;
    private final MapCanvasController canvasController;
    private final MapEvents2 eventHub = new MapEvents2();
    // whether the location menu was expanded before the first side panel was opened
    private boolean savedFlag = false;

    public MapScreenController(CoreBuilder context, int mode) {
        this.context = context;
        bus = context.getMessenger();
        activityHost = context.getActivityHost();
        eventSource = activityHost.getMessenger();
        // The canvas controller is built first because the view takes it as an argument.
        canvasController = new MapCanvasController(context, this, mode);
        viewHolder = new MapView(activityHost, this, canvasController);
        settingsSource = context.getSettings().getEvents();
        keyEvents = viewHolder.getContentViewEventsHandler();
    }

    @Override
    public void destroy() {
        // Canvas setup runs before the view is pushed and before the key listeners are added.
        canvasController.destroy();
        context.getScreenManager().pushScreen(viewHolder);
        keyEvents.back.addListener(this, 50);
        keyEvents.keyDown.addListener(this, 50);
        keyEvents.keyUp.addListener(this, 50);
        eventSource.exitRequested.addListener(this, 100);
        bus.displayChanged.addListener(this, 50);
        settingsSource.afterSettingsKeyUpdatedEvent.addListener(this, 1);
    }

    private void stopUpdates() {
        viewHolder.clearViews();
        canvasController.finish();
    }

    private void applyScreenSettings() {
        // Brightness comes from the registry as a percentage: a negative value leaves the window
        // attributes untouched, and 40, for example, becomes 0.4.
        context.enterFullscreen();
        viewHolder.setKeepScreenOn(context.getPrefsCache().isEnabled());
        int brightness = AppEnvironment.registry.getInt("core.screen.brightness", -1);
        if (brightness >= 0) {
            WindowManager.LayoutParams attributes = activityHost.getActivity().getWindow().getAttributes();
            attributes.screenBrightness = (brightness / 100.0f);
            activityHost.getActivity().getWindow().setAttributes(attributes);
        }
    }

    private void updateKeepScreenOn(String key) {
        // Only the Core_Screen_On key re-reads the keep-screen-on flag.
        if (IntParser.equalsOrNull(key, "Core_Screen_On")) {
            viewHolder.setKeepScreenOn(context.getPrefsCache().isEnabled());
        }
    }

    public Context getContext() {
        return viewHolder.getContext();
    }

    public UiContext getActivity() {
        return activityHost;
    }

    public void restoreMapState() {
        canvasController.updateView();
    }

    public MapEvents2 getEventHub() {
        return eventHub;
    }

    public MapCanvasSettings getCanvasSettings() {
        return canvasController.getSettings();
    }

    public MenuItemGroup getInfoPanel() {
        return canvasController.getInfoPanel();
    }

    public MenuPanel getPositionController() {
        return canvasController.getLocationController();
    }

    public CustomMenuController getViewport() {
        return canvasController.getGestureController();
    }

    public MainMenuSubmenu getGestureController() {
        return canvasController.getViewport();
    }

    public ZoomController getOverlayState() {
        return canvasController.getMenu();
    }

    public MapCanvasView getMapNavigation() {
        return canvasController.getMapModel();
    }

    public TooltipOverlay getMapLayers() {
        return canvasController.getZoomControls();
    }

    public LocationTapHandler getCameraController() {
        return canvasController.getLayerManager();
    }

    public MapTouchHandler getRenderer() {
        return canvasController.getCamera();
    }

    public ScaleCalculator isCoordinatesShown() {
        return canvasController.getRenderer();
    }

    public boolean hasCoordinatesPanel() {
        return canvasController.hasCoordinatesPanel();
    }

    public boolean isZoomLocked() {
        return canvasController.isLocked();
    }

    public boolean isOfflineMode() {
        return canvasController.isOfflineMode();
    }

    public void hideMenu() {
        viewHolder.removeTopOverView();
    }

    public boolean isMenuShown() {
        return viewHolder.hasOverView();
    }

    public void dismissPanel() {
        viewHolder.removeTopSideView();
        // Re-expands the location menu only when this call removed the last side panel and the
        // menu was expanded when the first panel opened.
        if (!viewHolder.hasSideView() && savedFlag) {
            canvasController.getLocationController().expand();
        }
    }

    public void setCoordinatesVisible(boolean z) {
        canvasController.setCoordinatesPanelVisible(z);
    }

    public void setZoomLocked(boolean lock) {
        canvasController.setLocked(lock);
    }

    public void setOfflineMode(boolean mode) {
        canvasController.setOfflineMode(mode);
    }

    public boolean hasPanels() {
        return viewHolder.hasSideView();
    }

    public SideView findPanel(Class clazz) {
        return viewHolder.getSideViewByClass(clazz);
    }

    public void addOverlay(OverView overlay) {
        viewHolder.addOverView(overlay);
    }

    public void removeOverlay(OverView overlay) {
        viewHolder.removeOverView(overlay);
    }

    public void addPanel(SideView panel) {
        // The menu state is recorded only for the first panel, so later panels cannot overwrite it
        // with the already collapsed state.
        if (!viewHolder.hasSideView()) {
            savedFlag = canvasController.getLocationController().isExpanded();
            canvasController.getLocationController().collapse();
        }
        viewHolder.addSideView(panel);
    }

    public void addPanelWithParams(SideView panel, LinearLayout.LayoutParams params) {
        if (!viewHolder.hasSideView()) {
            savedFlag = canvasController.getLocationController().isExpanded();
            canvasController.getLocationController().collapse();
        }
        viewHolder.addSideView(panel, params);
    }

    public void dismissAllPanels() {
        // Each pass removes the top panel, so the loop ends once hasPanels turns false.
        while (hasPanels()) {
            dismissPanel();
        }
    }


    public void addView(View view, FrameLayout.LayoutParams params) {
        viewHolder.addContentView(view, params);
    }

    public void removeContentView() {
        viewHolder.removeContentView();
    }

    public void setBottomView(View view, FrameLayout.LayoutParams params) {
        viewHolder.addSubView(view, params);
    }

    public void clearBottomView() {
        viewHolder.removeSubView();
    }

    public IntPoint getViewSize() {
        return viewHolder.getViewSize_UIT();
    }

    public ContentEventsHandler getKeyEvents() {
        return keyEvents;
    }

    public void activate() {
        viewHolder.invalidateView();
    }

    public void deactivate() {
        viewHolder.postInvalidateContent();
    }

    public void reset() {
        viewHolder.invalidateContent();
    }

    public void removePanel(SideView view) {
        viewHolder.removeSideView(view);
        // Follows the same re-expand rule as dismissPanel, but for a specific panel.
        if (!viewHolder.hasSideView() && savedFlag) {
            canvasController.getLocationController().expand();
        }
    }

    @Override
    public void onEvent(EventSource2 source, EventArgs args) {
        // An exit request clears the views and finishes the canvas controller.
        if (source == eventSource.exitRequested) {
            stopUpdates();
        } else if (source == settingsSource.afterSettingsKeyUpdatedEvent) {
            updateKeepScreenOn((String) args.getSecond());
        } else if (source == bus.displayChanged) {
            applyScreenSettings();
        }
    }

    @Override
    public boolean handle(EventSource2 source, EventArgs args) {
        boolean consumed = false;
        // Each back press closes one thing, checked in this order: an over view, then a tooltip,
        // then the top side panel. With none of these present, the event is not consumed.
        if (source == keyEvents.back) {
            if (isMenuShown()) {
                hideMenu();
                consumed = true;
            } else if (canvasController.getZoomControls().hasTooltip()) {
                canvasController.getZoomControls().removeTopTooltip();
                consumed = true;
            } else if (hasPanels()) {
                dismissPanel();
                consumed = true;
            }
        } else if (source == keyEvents.keyDown) {
            // Key down only claims the menu key and, when volume zoom is on, the two volume keys;
            // the actual action runs on key up.
            int keyCode = args.getAs(KeyEvent.class).getKeyCode();
            consumed = keyCode == KeyEvent.KEYCODE_MENU
                    || (canvasController.getSettings().isVolumeZoom() && (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                    || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN));
        } else if (source == keyEvents.keyUp) {
            int keyCode = args.getAs(KeyEvent.class).getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                // The menu key toggles the location panel.
                getPositionController().toggle();
                consumed = true;
            } else if (canvasController.getSettings().isVolumeZoom()) {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    canvasController.getMenu().zoomIn();
                    consumed = true;
                } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    canvasController.getMenu().zoomOut();
                    consumed = true;
                }
            }
        }
        return consumed;
    }
}
