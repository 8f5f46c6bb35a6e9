/*
 * Keeps the ordered list of map layers shown for landmarks, guarded by one lock, and keeps the map
 * canvas and listeners in step with it. Adding or removing a layer registers or unregisters it
 * with the map canvas, fires events on LandmarkEvents2, and reloads the affected area or the whole
 * canvas. restore reads saved layers, adds the active ones at once and parks inactive ones in
 * pendingDecorators, which saveOne passes on for a postponed restore. A modified landmark that is
 * displayed forces a full redraw, and a landmark about to be deleted has its layers and any
 * emptied group layers removed.
 */
package app.landmarks;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Stores and manages enabled landmark decorators.
 */
public class LandmarkDecoratorManager implements EventListener {
	/**
	 * Subscribes to the global afterModified and beforeDeleted notifications, which are handled in
	 * onEvent.
	 */
	public LandmarkDecoratorManager(final CoreBuilder coreBuilder, LandmarksPlugin plugin) {
		graphic = coreBuilder.getViewport();
		graphicView = graphic.getMapNavigation();
		landmarkHost = plugin.getLandmarkEvents();
		displayManager = new LandmarkDisplayer(graphic, this);
		LandmarkNotifier.getEvents().afterModified.addListener(this);
		LandmarkNotifier.getEvents().beforeDeleted.addListener(this);
	}
	private final MapScreenController graphic;
	private final LandmarkEvents landmarkHost;
	private final MapCanvasView graphicView;
	/**
	 * Single monitor for decorators; the public methods that read or change the list take it.
	 */
	private final Object lock = new Object();
	private final LandmarkEvents2 events = new LandmarkEvents2();
	private final LandmarkDisplayer displayManager;
	private final PriorityList decorators = new PriorityList();
	/**
	 * Inactive layers found by restore; the field stays null until the first one is found.
	 */
	private ArrayList pendingDecorators = null;
	public void saveAll(PrefStore prefs) {
		synchronized (lock) {
			new LandmarkSelectionStore(landmarkHost).saveSelection(prefs, decorators);
		}
	}
	public void restore(final PrefStore prefs, final ValueStore settings) {
		// restoreLandmarks may return null, and then nothing is added.
		final ArrayList result = new LandmarkSelectionStore(landmarkHost).restoreLandmarks(prefs, settings);
		if (result != null) {
			for (final Iterator it = result.iterator(); it.hasNext(); ) {
				MapLayer decorator = (MapLayer) it.next();
				// Active layers join the list at once, each under its own lock acquisition; the
				// others wait in pendingDecorators.
				if (decorator.isActive()) {
					synchronized (lock) {
						addDecoratorInternal(decorator);
					}
				} else {
					if (pendingDecorators == null) {
						pendingDecorators = new ArrayList();
					}
					pendingDecorators.add(decorator);
				}
			}
		}
	}
	public void saveOne(PrefStore prefs) {
		// Hands the pending list, which may be null, to scheduleRestorePostponed together with the
		// map controller and this manager.
		new LandmarkSelectionStore(landmarkHost).scheduleRestorePostponed(graphic, this, prefs, pendingDecorators);
	}
	public LandmarkEvents2 getEvents() {
		return events;
	}
	public LandmarkDisplayer getDisplayManager() {
		return displayManager;
	}
	public void forEachMatching(final DecoratorFilter filter) {
		synchronized (lock) {
			// The filter runs while the lock is held; its first false return ends the walk.
			for (final Iterator it = decorators.iterator(); it.hasNext(); ) {
				if (!filter.accept((MapLayer) it.next())) {
					break;
				}
			}
		}
	}
	public PriorityList getDecorators() {
		synchronized (lock) {
			// Returns a copy so callers can iterate it without holding the lock.
			return new PriorityList(decorators);
		}
	}
	public boolean hasDecorators() {
		synchronized (lock) {
			return decorators.size() > 0;
		}
	}
	public boolean contains(final ItemState decorator) {
		synchronized (lock) {
			return decorators.contains(decorator);
		}
	}
	public MapLayer findByEntity(final Entity entity) {
		MapLayer result = null;
		if (entity != null) {
			synchronized (lock) {
				for (final Iterator it = decorators.iterator(); it.hasNext(); ) {
					final MapLayer candidate = (MapLayer) it.next();
					// Only an exact match counts here; unlike findDecorator, a layer for a group
					// that contains the entity is not returned.
					if (entity.equals(candidate.getTrackData())) {
						result = candidate;
						break;
					}
				}
			}
		}
		return result;
	}
	public boolean hasDecorator(final Entity landmark) {
		return findDecorator(landmark) != null;
	}
	public MapLayer findDecorator(final Entity landmark) {
		MapLayer result = null;
		if (landmark != null) {
			synchronized (lock) {
				for (final Iterator it = decorators.iterator(); it.hasNext(); ) {
					MapLayer decorator = (MapLayer) it.next();
					// Returns the first layer in list order whose entity is the landmark itself or
					// a group that contains it.
					if (isSameOrAncestor(decorator.getTrackData(), landmark)) {
						result = decorator;
						break;
					}
				}
			}
		}
		return result;
	}
	/**
	 * For an open Key this recurses into the members, depth first; a closed Key is left to
	 * EntityUtil.isAncestor instead. Any other entity that is not equal gives false. Example: a
	 * layer on open group G whose members include landmark L matches on the first recursion.
	 */
	private boolean isSameOrAncestor(final Entity ancestorCandidate, final Entity landmark) {
		boolean result;
		if (landmark.equals(ancestorCandidate)) {
			result = true;
		} else {
			result = false;
			if (ancestorCandidate instanceof Key) {
				final Key key = (Key) ancestorCandidate;
				if (!key.isClosed()) {
					for (final Iterator it = key.members().iterator(); it.hasNext(); ) {
						if (isSameOrAncestor((Entity) it.next(), landmark)) {
							result = true;
							break;
						}
					}
				} else if (EntityUtil.isAncestor(key, landmark)) {
					result = true;
				}
			}
		}
		return result;
	}
	public void add(MapLayer decorator) {
		add(decorator, true);
	}
	public void add(MapLayer decorator, final boolean mustReload) {
		if (decorator != null) {
			// An inactive layer is logged and given a null style, but it is still added.
			if (!decorator.isActive()) {
				AppLog.logSilentConcern(this, "add", "found a decorator not ready for display: '" + decorator.getDisplayLabel() + "'");
				decorator.setStyle((ValueStore) null);
			}
			synchronized (lock) {
				// findDecorator takes the same lock again; Java monitors are reentrant, so the
				// nested acquisition succeeds.
				final MapLayer oldDecorator = findDecorator(decorator.getTrackData());
				// If the entity, or a group containing it, is already shown, that layer is made
				// visible and redrawn and the new layer is not stored.
				if (oldDecorator != null) {
					oldDecorator.setVisible(true);
					graphicView.reloadArea(oldDecorator.getRenderer());
				} else {
					// When a whole label set or archive object is added, layers that show its
					// direct members are removed first, so those members are not drawn twice.
					if (decorator.getTrackData() instanceof LabelSet || decorator.getTrackData() instanceof ArchiveObject) {
						for (final Iterator it = (((Key) decorator.getTrackData()).members()).iterator(); it.hasNext(); ) {
							final Entity oldLandmark = (Entity) it.next();
							final MapLayer oldGroupMember = findByEntity(oldLandmark);
							if (oldGroupMember != null) {
								removeDecorator(oldGroupMember);
							}
						}
					}
					// With mustReload false, the layer's visibility flag is left as it was.
					if (mustReload) {
						decorator.setVisible(true);
					}
					addDecoratorInternal(decorator);
					graphicView.reloadArea(decorator.getRenderer());
				}
			}
		}
	}
	/**
	 * Callers must hold the lock; this fires landmarkDisplayed and then displayChanged but does
	 * not redraw.
	 */
	private void addDecoratorInternal(final MapLayer decorator) {
		decorators.add(decorator);
		graphicView.addListener(decorator);
		EventSet.fireEvent(events.landmarkDisplayed, decorator);
		EventSet.fireEvent(events.displayChanged);
	}
	public void remove(MapLayer decorator) {
		synchronized (lock) {
			removeDecorator(decorator);
			EventSet.fireEvent(events.displayChanged);
		}
		// The redraw runs after the lock is released.
		graphicView.reloadArea(decorator.getRenderer());
	}
	/**
	 * Unlike addDecoratorInternal, this fires no displayChanged; callers fire it once after a
	 * batch.
	 */
	private void removeDecorator(MapLayer decorator) {
		decorators.remove(decorator);
		graphicView.removeListener(decorator);
		EventSet.fireEvent(events.landmarkUndisplayed, decorator);
	}
	private void removeAll(final ArrayList decoratorsToRemove) {
		for (final Iterator it = decoratorsToRemove.iterator(); it.hasNext(); ) {
			removeDecorator((MapLayer) it.next());
		}
		// we leave it up to the callers to repaint the map
	}
	/**
	 * Counts only enabled layers, so the count can be smaller than the list size.
	 */
	public int countReady() {
		int result = 0;
		synchronized (lock) {
			for (final Iterator it = decorators.iterator(); it.hasNext(); ) {
				if (((MapLayer) it.next()).isEnabled()) {
					++result;
				}
			}
		}
		return result;
	}
	public void clear() {
		boolean mustReload = false;
		synchronized (lock) {
			// An empty list fires no events and causes no redraw; layers cleared here get
			// displayCleared but no per-layer landmarkUndisplayed.
			if (decorators.size() > 0) {
				for (final Iterator it = decorators.iterator(); it.hasNext(); ) {
					graphicView.removeListener((MapLayer) it.next());
				}
				decorators.clear();
				EventSet.fireEvent(events.displayCleared);
				EventSet.fireEvent(events.displayChanged);
				mustReload = true;
			}
		}
		if (mustReload) {
			graphicView.reloadAllCanvas();
		}
	}
	public void clearAll() {
		removeEnabled(null);
	}
	/**
	 * Removes only enabled layers and appends each one to removedLandmarks when that list is
	 * given; clearAll passes null.
	 */
	public void removeEnabled(ArrayList removedLandmarks) {
		boolean mustReload = false;
		synchronized (lock) {
			if (decorators.size() > 0) {
				// Walks backwards so removing index i does not shift the entries still to visit.
				// Example: with [A, B, C] where A and C are enabled, C is removed at 2, then A at
				// 0, leaving [B].
				for (int i = decorators.size() - 1; i >= 0; --i) {
					final MapLayer decorator = (MapLayer) decorators.get(i);
					if (decorator.isEnabled()) {
						graphicView.removeListener(decorator);
						decorators.remove(i);
						mustReload = true;
						if (removedLandmarks != null) {
							removedLandmarks.add(decorator);
						}
					}
				}
				if (mustReload) {
					EventSet.fireEvent(events.displayChanged);
				}
			}
		}
		if (mustReload) {
			graphicView.reloadAllCanvas();
		}
	}
	/**
	 * Callers hold the lock. The exact-match layer is removed first; an open Key then recurses
	 * into each member, and a closed Key removes whatever filterByRegion picks from the list. The
	 * result is true when any branch removed something, or whenever the filter returns a non-null
	 * list.
	 */
	private boolean removeByEntity(final Entity entity) {
		// Be consistent on display: ensure the entity is not displayed.
		boolean result = false;
		final MapLayer oldLandmark = findByEntity(entity);
		if (oldLandmark != null) {
			removeDecorator(oldLandmark);
			result = true;
		}
		if (entity instanceof Key) {
			final Key key = (Key) entity;
			if (!key.isClosed()) {
				for (final Iterator it = key.members().iterator(); it.hasNext(); ) {
					result |= removeByEntity((Entity) it.next());
				}
			} else {
				final ArrayList landmarksToRemove = new LandmarkFilter().filterByRegion(decorators, key);
				if (landmarksToRemove != null) {
					removeAll(landmarksToRemove);
					result = true;
				}
			}
		}
		return result;
	}
	/**
	 * Removes every decorator whose entity is a Key left empty.
	 */
	private boolean removeInvalid() {
		boolean result = false;
		ArrayList landmarksToRemove = null;
		// Runs under the caller's lock; removals are collected first and applied after the loop,
		// so the list is not changed while it is being iterated.
		for (final Iterator it = decorators.iterator(); it.hasNext(); ) {
			final MapLayer decorator = (MapLayer) it.next();
			if (decorator.getTrackData() instanceof Key) {
				if (((Key) decorator.getTrackData()).isEmpty()) {
					if (landmarksToRemove == null) {
						landmarksToRemove = new ArrayList();
					}
					landmarksToRemove.add(decorator);
				}
			}
		}
		if (landmarksToRemove != null) {
			removeAll(landmarksToRemove);
			result = true;
		}
		return result;
	}
	private void removeLandmarkDecorators(Entity landmark) {
		// A modified landmark forces a full canvas reload only when some layer shows it or a group
		// that contains it; no layer is removed.
		if (this.hasDecorator(landmark)) {
			graphicView.reloadAllCanvas();
		}
	}
	private void updateLandmark(Entity landmark) {
		synchronized (lock) {
			// The non-short-circuit | makes removeInvalid run even when removeByEntity has already
			// removed something.
			boolean changed = removeByEntity(landmark) | removeInvalid();
			if (changed) {
				EventSet.fireEvent(events.displayChanged);
				graphicView.reloadAllCanvas();
			}
		}
	}
	@Override
	public void onEvent(EventSource2 eventType, EventArgs e) {
		// The event is identified by comparing it by identity against the notifier's event
		// objects.
		if (eventType == LandmarkNotifier.getEvents().afterModified) {
			removeLandmarkDecorators(e.adaptTo(Entity.class));
		} else if (eventType == LandmarkNotifier.getEvents().beforeDeleted) {
			updateLandmark(e.adaptTo(Entity.class));
		}
	}
}
