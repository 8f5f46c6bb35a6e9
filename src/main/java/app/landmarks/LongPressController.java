/*
 * Temporarily changes map layer flags and render mode while a long press is held and restores them
 * when the touch is released or canceled. It subscribes to the release, cancel and long-tap events
 * of the detector's CanvasEvents and unsubscribes in close. The mode bits choose what changes: 1
 * swaps layer flags, 2 steps the render mode up, 4 steps it down. savedZoom and savedIndex carry
 * the values to restore from startLongPress to endLongPress, and active keeps starts and ends
 * paired.
 */
package app.landmarks;

/**
 * Changes and restores the map scaling while long-press touching.
 * The original scale value is stored and restored on touch end.
 */
public class LongPressController implements Closeable2, ActionHandler {

	/**
	 * Read once per class load from the registry, default 1; the sign is dropped so the direction
	 * comes only from the mode bit.
	 */
	private final static int zoomInOffset;
	private final static int zoomOutOffset;
	static {
		zoomInOffset = Math.abs(AppEnvironment.registry.getInt("map.canvas.long_press.zoom_in_scale_offset", 1));
		zoomOutOffset = Math.abs(AppEnvironment.registry.getInt("map.canvas.long_press.zoom_out_scale_offset", 1));
	}

	private final MapTouchHandler detector;

	private final MapCanvasView map;

	private final CanvasEvents events;

	private final HapticFeedback listener;

	private int savedZoom = 0;

	private int savedIndex = 0;

	private int mode = 1;

	private boolean active = false;

	public LongPressController(MapCanvasView map, MapTouchHandler detector, HapticFeedback listener) {
		this.map = map;
		this.detector = detector;
		this.listener = listener;
		// register events
		this.events = detector.getTouchEvents();
		this.events.releasedEvent.addListener(this, 0);
		this.events.canceledEvent.addListener(this, 0);
		this.events.longTappedEvent.addListener(this, 50);
	}

	@Override
	public void close() {
		// unregister events
		this.events.releasedEvent.removeListener(this);
		this.events.canceledEvent.removeListener(this);
		this.events.longTappedEvent.removeListener(this);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	private void startLongPress() {
		this.active = true;
		if (this.listener != null) {
			this.listener.vibrateBriefly();
		}
		boolean updateRequired = true;
		this.savedZoom = 0;
		// -1 marks that no render mode change was made, so endLongPress skips restoring it.
		this.savedIndex = -1;
		if ((this.mode & 1) == 1) {
			this.savedZoom = this.map.setLayerFlags(8);
			updateRequired = true;
		} else {
			updateRequired = false;
		}
		if ((this.mode & 2) == 2) {
			// Counts down from current + offset until an allowed mode is found and stops on
			// reaching the current mode, e.g. current 3 with offset 1 tries only 4.
			int toIndex = this.map.getRenderMode() + zoomInOffset;
			while (toIndex != this.map.getRenderMode()) {
				if (ScaleModes.isScaleAllowed(this.map.getContext(), toIndex)) {
					this.savedIndex = this.map.getRenderMode();
					this.map.setRenderMode(toIndex);
					updateRequired = false;
					break;
				}
				toIndex--;
			}
		}
		if ((this.mode & 4) == 4) {
			// Mirror of the zoom-in search: counts up from current - offset toward the current
			// mode.
			int toIndex = this.map.getRenderMode() - zoomOutOffset;
			while (toIndex != this.map.getRenderMode()) {
				if (ScaleModes.isScaleAllowed(this.map.getContext(), toIndex)) {
					this.savedIndex = this.map.getRenderMode();
					this.map.setRenderMode(toIndex);
					updateRequired = false;
					break;
				}
				toIndex++;
			}
		}
		// Reload only when layer flags changed and no render mode change was made.
		if (updateRequired) {
			this.map.reloadAllCanvas();
		}
	}

	private void endLongPress() {
		this.active = false;
		if (this.listener != null) {
			this.listener.vibrateBriefly();
		}
		boolean updateRequired = true;
		// A savedZoom of 0 means no flags were stored, so nothing is restored.
		if ((this.mode & 1) == 1 && this.savedZoom != 0) {
			this.map.setLayerFlags(this.savedZoom);
			updateRequired = true;
		} else {
			updateRequired = false;
		}
		if ((this.mode & 2) == 2 || (this.mode & 4) == 4) {
			if (this.savedIndex >= 0) {
				this.map.setRenderMode(this.savedIndex);
				updateRequired = false;
			}
		}
		// Reset so a second release cannot restore stale values.
		this.savedZoom = 0;
		this.savedIndex = -1;
		if (updateRequired) {
			this.map.reloadAllCanvas();
		}
	}

	private boolean onReleaseEvent() {
		endLongPress();
		return false;
	}

	private boolean onLongTap(FloatPoint location) {
		// Ignored while a long press is active, so repeated long-tap events do not overwrite the
		// saved values.
		if (this.detector.isTapPossible() && !this.active) {
			startLongPress();
		}
		return false;
	}

	@Override
	public boolean handle(EventSource2 event, EventArgs args) {
		boolean handled = false;
		// Release and cancel end the long press only when one is active; every branch returns
		// false, so other listeners still receive the event.
		if (event == this.events.releasedEvent) {
			if (this.active) {
				handled = onReleaseEvent();
			}
		} else if (event == this.events.canceledEvent) {
			if (this.active) {
				handled = onReleaseEvent();
			}
		} else if (event == this.events.longTappedEvent) {
			handled = onLongTap(args.getArg(FloatPoint.class));
		}
		return handled;
	}


}
