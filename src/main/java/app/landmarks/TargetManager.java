/*
 * Owns the single navigation target: either a fixed layer, or an auto selector whose layer is the
 * target while its location moves along a track, plus the target's location and name. Every state
 * change happens under the lock and is announced through afterTargetChanged,
 * afterTargetLocationChanged and afterAutoTargetSelectorChanged. The manager listens to its own
 * afterTargetChanged to show or hide the map overlay and the info box. It also listens to landmark
 * and display events: it adds set and remove entries to context menus, and drops the target when
 * its layer is undisplayed or the display is cleared. It saves the target and the info-box flag in
 * preferences and restores them from there.
 */
package app.landmarks;

public class TargetManager implements EventListener {

	private final LandmarksPlugin landmarks;
	private final LandmarkEvents landmarkEvents;
	private final LandmarkEvents2 displayEvents;
	private final CoreBuilder core;
	private final MapScreenController mapScreen;
	/**
	 * Guards the target fields, the auto selector and the info-box and overlay creation across
	 * setters, restore and save.
	 */
	private final Object lock;
	private final WaypointEvents events;
	private TargetOverlay overlay;
	private TargetInfoBox infoBox;
	/**
	 * User switch for the info box, saved under "Trg_Info". The overlay ignores it.
	 */
	private boolean infoEnabled;
	private final ProgressDataHandler locator;
	private MapLayer target;
	private AltitudePoint targetLocation;
	private CharSequence targetName;
	/**
	 * Non-null only while an auto selector drives the target. In that state target is the
	 * selector's layer, and the location changes only through updateAutoTargetLocation.
	 */
	private TargetHost autoSelector;
	/**
	 * Last track index the auto selector reported. The value -1 means none yet, so the first
	 * update after a reset always applies.
	 */
	private int autoIndex;

	public TargetManager(CoreBuilder core, LandmarksPlugin landmarks) {
		this.lock = new Object();
		this.events = new WaypointEvents();
		this.overlay = null;
		this.infoBox = null;
		this.infoEnabled = true;
		this.target = null;
		this.targetLocation = null;
		this.targetName = null;
		this.autoSelector = null;
		this.autoIndex = -1;
		this.core = core;
		this.landmarks = landmarks;
		this.mapScreen = landmarks.getMapView();
		this.locator = new ProgressDataHandler(core.getUiContext(), landmarks);
		this.landmarkEvents = landmarks.getLandmarkEvents();
		this.landmarkEvents.menuDisplayed.addListener(this);
		this.landmarkEvents.sideViewDisplayed.addListener(this, 0);
		this.displayEvents = landmarks.getMenus().getEvents();
		this.displayEvents.displayCleared.addListener(this);
		this.displayEvents.landmarkUndisplayed.addListener(this);
		// Subscribing to its own event means any target change refreshes the overlay and the info
		// box through onEvent.
		this.events.afterTargetChanged.addListener(this);
	}

	/**
	 * A saved auto selector takes priority over a saved fixed target. Each stored value is split
	 * at its first separator into two parts, and an event handler rebuilds the object from them. A
	 * restored layer is used only if it is a ProviderLayer with track data. Failures are logged,
	 * not thrown.
	 */
	public void restoreState(PrefStore prefs, ValueStore ref) {
		try {
			this.infoEnabled = prefs.getBoolean("Trg_Info", this.infoEnabled);
			synchronized (this.lock) {
				final String key = prefs.getStringOr("Trg_Select", (String) null);
				if (key != null) {
					final String[] parts = StringUtils.splitFirst(key, (char) 124);
					final TargetHost autoSelector = (TargetHost) EventDispatcher.fireForResult(this.events.autoSelectorRestored, parts[0], parts[1],
							ref);
					if (autoSelector != null) {
						this.setAutoTarget(autoSelector);
					}
				} else {
					final String key2 = prefs.getStringOr("Trg_Data", (String) null);
					if (key2 != null) {
						final String[] parts2 = StringUtils.splitFirst(key2, (char) 124);
						final MapLayer decorator = (MapLayer) EventDispatcher.fireForResult(this.landmarkEvents.restored, parts2[0], parts2[1], ref);
						if (decorator instanceof ProviderLayer && decorator.getTrackData() != null) {
							this.setTarget((ProviderLayer) decorator);
						}
					}
				}
			}
		} catch (Throwable e) {
			AppLog.logException(this, e, "doRestoreItemsFrom_BT");
		}
	}

	/**
	 * Both keys are removed first so a stale entry never survives. At most one key is written
	 * back: the auto selector's if one is running, otherwise a ProviderLayer target's, and only
	 * when the serializing handler returns non-null.
	 */
	public void saveState(PrefStore prefStore) {
		try {
			prefStore.putBoolean("Trg_Info", this.infoEnabled);
			synchronized (this.lock) {
				prefStore.remove("Trg_Select");
				prefStore.remove("Trg_Data");
				if (this.autoSelector != null) {
					final String value = (String) EventDispatcher.fireForResult(this.events.autoSelectorSaved, this.autoSelector);
					if (value != null) {
						prefStore.putString("Trg_Select", value);
					}
				} else if (this.target instanceof ProviderLayer) {
					final String value2 = (String) EventDispatcher.fireForResult(this.landmarkEvents.saved, this.target);
					if (value2 != null) {
						prefStore.putString("Trg_Data", value2);
					}
				}
			}
		} catch (Throwable e) {
			AppLog.logException(this, e, "doSaveItemsTo_AT");
		}
	}

	public WaypointEvents getEvents() {
		return this.events;
	}

	public ProgressDataHandler getLocator() {
		return this.locator;
	}

	public boolean isEnabled() {
		return this.infoEnabled;
	}

	public void setEnabled(boolean enabled) {
		synchronized (this.lock) {
			this.infoEnabled = enabled;
			if (enabled) {
				this.showInfoBox();
			} else {
				this.hideInfoBox();
			}
		}
	}

	/**
	 * Creates and registers the box at most once, and only when it is enabled and a location
	 * exists. Otherwise the call does nothing.
	 */
	private void showInfoBox() {
		if (this.infoBox == null && this.infoEnabled && this.targetLocation != null) {
			this.infoBox = new TargetInfoBox(this.mapScreen, this);
			this.infoBox.register();
		}
	}

	private void hideInfoBox() {
		if (this.infoBox != null) {
			this.infoBox = Releaser.closeQuietly(this.infoBox);
		}
	}

	/**
	 * The new overlay is handed to Disposer.releaseQuietly. TargetOverlay registers its map draw
	 * listeners in release() and removes them in cancel(), which hideOverlay reaches through
	 * cancelQuietly.
	 */
	private void showOverlay() {
		if (this.overlay == null && this.targetLocation != null) {
			this.overlay = Disposer.releaseQuietly(
					new TargetOverlay(this.core, this.landmarks, this, this.mapScreen));
		}
	}

	private void hideOverlay() {
		if (this.overlay != null) {
			this.overlay = (TargetOverlay) Releaser.cancelQuietly(this.overlay);
		}
	}

	/**
	 * Shows the overlay and the info box while a location exists and removes both otherwise. The
	 * map redraw is requested after the lock is released.
	 */
	private void refresh() {
		synchronized (this.lock) {
			if (this.targetLocation != null) {
				this.showOverlay();
				this.showInfoBox();
			} else {
				this.hideOverlay();
				this.hideInfoBox();
			}
		}
		this.mapScreen.getMapNavigation().invalidateCanvas();
	}

	public boolean hasTarget() {
		return this.target != null;
	}

	public MapLayer getTarget() {
		return this.target;
	}

	public AltitudePoint getTargetLocation() {
		return this.targetLocation;
	}

	public TargetHost getAutoSelector() {
		synchronized (this.lock) {
			return this.autoSelector;
		}
	}

	public boolean isTarget(MapLayer decorator) {
		final MapLayer target = this.target;
		return target != null && target.equals(decorator);
	}

	/**
	 * Compares by position, so any layer at the same place counts as the target. addMenuItem
	 * relies on this to offer removal.
	 */
	public boolean isTargetAt(GeoPoint l) {
		final AltitudePoint location = this.targetLocation;
		return location != null && l.equalsPosition(location);
	}

	/**
	 * Returns the target with its location only when that location lies inside the rectangle, and
	 * null otherwise. TargetMenuFactory uses it when the target is not among the collected nodes.
	 */
	public DestinationPair findTargetFor(PointRect l) {
		final MapLayer target = this.target;
		if (target != null) {
			final AltitudePoint location = this.targetLocation;
			if (location != null && l.containsPoint(location)) {
				return new DestinationPair(target, location);
			}
		}
		return null;
	}

	/**
	 * Compares identity, so only the exact layer instance that is the target clears it.
	 */
	public void onTargetRemoved(MapLayer decorator) {
		synchronized (this.lock) {
			if (this.target == decorator) {
				this.clearTarget();
			}
		}
	}

	/**
	 * Does nothing without a target, so repeated calls fire no events. Otherwise the
	 * selector-changed event, if any, fires before the target and location events.
	 */
	public void clearTarget() {
		synchronized (this.lock) {
			if (this.target != null) {
				final boolean hadAutoSelector = this.resetTarget();
				if (hadAutoSelector) {
					EventDispatcher.fireEvent(this.events.afterAutoTargetSelectorChanged);
				}
				EventDispatcher.fireEvent(this.events.afterTargetChanged);
				EventDispatcher.fireEvent(this.events.afterTargetLocationChanged);
			}
		}
	}

	/**
	 * Wraps a bare point in a feature named with the generic waypoint string. If no
	 * requestWaypointTarget handler reports taking it, a SimpleItem on the display becomes the
	 * target.
	 */
	public void setTargetLocation(AltitudePoint l) {
		final Feature item = new Feature(l,
				new Extensions(ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_waypoint)));
		if (!EventDispatcher.fireForAction(this.events.requestWaypointTarget, item)) {
			this.setTarget(SimpleItem.obtain(this.landmarks.getDisplay(), item));
		}
	}

	/**
	 * Replaces any previous target, stopping a running auto selector first and announcing that.
	 * Location and name come from the layer's feature. A null argument throws
	 * NullPointerException.
	 */
	public void setTarget(ProviderLayer decorator) {
		if (decorator == null) {
			throw new NullPointerException("decorator cannot be null!");
		}
		synchronized (this.lock) {
			final boolean hadAutoSelector = this.resetTarget();
			if (hadAutoSelector) {
				EventDispatcher.fireEvent(this.events.afterAutoTargetSelectorChanged);
			}
			final Feature feature = (Feature) decorator.getFeature(Feature.class);
			this.target = decorator;
			this.targetLocation = feature.getLocation();
			this.targetName = CellPresenter.groupName(feature);
			EventDispatcher.fireEvent(this.events.afterTargetChanged);
			EventDispatcher.fireEvent(this.events.afterTargetLocationChanged);
		}
	}

	/**
	 * The fields are reset and the new selector is stored before start(), because
	 * updateAutoTargetLocation ignores any selector other than the stored one. The code checks
	 * afterwards whether start() reported a location and only logs a warning if it did not. A null
	 * argument throws NullPointerException.
	 */
	public void setAutoTarget(TargetHost autoSelector) {
		if (autoSelector == null) {
			throw new NullPointerException("autoSelector cannot be null!");
		}
		synchronized (this.lock) {
			this.resetTarget();
			this.target = autoSelector.getTarget();
			this.targetLocation = null;
			this.targetName = null;
			this.autoSelector = autoSelector;
			this.autoSelector.start();
			EventDispatcher.fireEvent(this.events.afterTargetChanged);
			EventDispatcher.fireEvent(this.events.afterAutoTargetSelectorChanged);
			if (this.targetLocation == null) {
				AppLog.logSilentWarning(this, "doSetAutoTarget_AT", "autoSelector did not call updateTargetLocation()!");
			}
		}
	}

	/**
	 * Ignores calls from a selector that is not the current one, with a warning, and ignores a
	 * repeated index. After a reset autoIndex is -1, so index 0 applies, and a second call with 0
	 * fires nothing. Location and name are taken from the selector's track at that index.
	 */
	public void updateAutoTargetLocation(TargetHost autoSelector, int i) {
		synchronized (this.lock) {
			if (autoSelector == this.autoSelector) {
				if (this.autoIndex != i) {
					final LandmarkNode node = autoSelector.getTargetTrack();
					this.autoIndex = i;
					this.targetLocation = node.getPointAt(i);
					this.targetName = CellPresenter.cellName(node, i);
					EventDispatcher.fireEvent(this.events.afterTargetLocationChanged);
				}
			} else {
				AppLog.logSilentWarning(this, "doUpdateAutoTargetLocation_AT",
						"updateTargetLocation() called from wrong autoSelector!");
			}
		}
	}

	/**
	 * Clears all target fields without firing events and stops any auto selector. It returns
	 * whether a selector was running, so callers can fire the selector-changed event.
	 */
	private boolean resetTarget() {
		this.target = null;
		this.targetLocation = null;
		this.targetName = null;
		this.autoIndex = -1;
		boolean b = false;
		if (this.autoSelector != null) {
			this.autoSelector.stop();
			this.autoSelector = null;
			b = true;
		}
		return b;
	}

	/**
	 * Offers removal only on the layer targeted by the running auto selector. Other item layers
	 * get no entry.
	 */
	private void addAutoMenuItem(ItemActionMenu popupMenu, ItemLayer layer) {
		if (this.autoSelector != null) {
			if (this.autoSelector.getTarget() == layer) {
				final RemoveAutoTargetListener onClick = new RemoveAutoTargetListener(this, this, popupMenu);
				popupMenu.addItem(StringResourceIds.landmarks_context_menu_target_remove, DrawableRes.app_action_close_24, 20,
						onClick);
			}
		}
	}

	/**
	 * Offers removal when the layer's landmark sits at the target position, and set-target
	 * otherwise.
	 */
	private void addMenuItem(ItemActionMenu popupMenu, ProviderLayer layer) {
		if (this.isTargetAt(layer.getLandmark().getLocation())) {
			final RemoveTargetListener onClick = new RemoveTargetListener(this, this, popupMenu);
			popupMenu.addItem(StringResourceIds.landmarks_context_menu_target_remove, DrawableRes.app_action_close_24, 20,
					onClick);
		} else {
			final SetTargetListener onClick2 = new SetTargetListener(this, this, layer, popupMenu);
			popupMenu.addItem(StringResourceIds.landmarks_context_menu_target_set, DrawableRes.app_action_landmarks_target_24, 20,
					onClick2);
		}
	}

	/**
	 * Dispatches by event-source identity. Menu entries are chosen under the lock, so the target
	 * cannot change between the check and the added entry.
	 */
	@Override
	public void onEvent(EventSource2 source, EventArgs eventArgs) {
		if (source == this.events.afterTargetChanged) {
			this.refresh();
		} else if (source == this.displayEvents.landmarkUndisplayed) {
			this.onTargetRemoved(eventArgs.find(MapLayer.class));
		} else if (source == this.displayEvents.displayCleared) {
			this.clearTarget();
		} else if (source == this.landmarkEvents.menuDisplayed) {
			final ItemActionMenu popupMenu = (ItemActionMenu) eventArgs.getFirst();
			final ItemState item = (ItemState) eventArgs.getSecond();
			synchronized (this.lock) {
				if (item instanceof ProviderLayer) {
					this.addMenuItem(popupMenu, (ProviderLayer) item);
				} else if (item instanceof ItemLayer) {
					this.addAutoMenuItem(popupMenu, (ItemLayer) item);
				}
			}
		} else if (source == this.landmarkEvents.sideViewDisplayed) {
			// Each side-view display creates a LandmarkPlaceWatcher for the submenu shown, and
			// this class keeps no reference to it.
			new LandmarkPlaceWatcher(this.core.getUiContext(), this.landmarks, eventArgs.find(LandmarksSubmenu2.class));
		}
	}


}
