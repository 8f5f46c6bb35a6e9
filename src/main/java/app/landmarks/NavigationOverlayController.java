/*
 * Manages the navigation overlay on the map, made of a sparse overlay layout and a side top bar.
 * Both are built once, on the first setOffsetRatios or recenter. The same first call attaches
 * them: it registers for map view size changes and calls the top bar's onAttach. Later calls only
 * move them and request a layout. Size change events switch the top bar's mode based on
 * orientation. stop detaches and then releases both, so a later setOffsetRatios builds them anew.
 */
package app.landmarks;

public class NavigationOverlayController implements EventListener {
	
	public static final int BACKGROUND_ALPHA = AppEnvironment.registry.getInt("navigation.views.background_alpha", 245);
	/**
	 * With the default alpha of 245 this is round(159.25) = 159.
	 */
	public static final int BACKGROUND_ALPHA_HALF = Math.round(0.65f*BACKGROUND_ALPHA);
	public static final int CENTER_BACKGROUND_ALPHA = AppEnvironment.registry.getInt("navigation.views.topbar.center_background_alpha", 64);
	public static final boolean DISPLAY_ALL_FIELDS = AppEnvironment.registry.getBoolean("navigation.views.display_all_fields", false);

	private final CoreBuilder host;
	private final MapScreenController map;
	private final MapEvents2 mapState;
	private final NavigationManager sessionState;

	private SparseViewLayout overlay = null;
	private SideNavPanel topBar = null;
	
	/**
	 * created tracks whether overlay and topBar exist; attached tracks whether the listener is
	 * registered and onAttach has run. attached can only be true while created is true.
	 */
	private boolean created = false;
	private boolean attached = false;

	public NavigationOverlayController(
		CoreBuilder host, NavigationManager sessionState
	) {

		this.host = host;
		this.map = host.getViewport();
		this.mapState = map.getEventHub();
		this.sessionState = sessionState;

	}

	/**
	 * start only deactivates the navigation manager; the views are built later, by
	 * setOffsetRatios.
	 */
	public void start() {
		sessionState.deactivate();
	}
	
	public NavigationEvents getState() {
		return sessionState.getEvents();
	}
	
	public void recenter() {
		setOffsetRatios(0f, 0f);
	}
	
	/**
	 * The ratios are applied on every call. Only the first call after a build or a stop registers
	 * the size listener and calls onAttach. Later calls request a layout instead, so the new
	 * offsets take effect.
	 */
	public void setOffsetRatios(float overlayOffsetRatio, float topBarOffsetRatio) {

		create();

		if (!attached) {
			
			attached = true;

			mapState.mapViewSizeChanged.addListener(this);
			
			overlay.setOffsetRatioY(overlayOffsetRatio);
			topBar.setOffsetRatioY_UIT(topBarOffsetRatio);
			topBar.onAttach();
			
		} else {
			
			overlay.setOffsetRatioY(overlayOffsetRatio);
			topBar.setOffsetRatioY_UIT(topBarOffsetRatio);
			
			overlay.requestLayout();
			topBar.requestLayout();
			
		}

	}
	
	private void create() {
		
		// The steps run in order: panels are dismissed first, then the overlay is built, because
		// the top bar takes it as an argument. The top bar always gets a geolocation item. It gets
		// a profile item only when one of the two checked modules is loaded.
		if (!created) {
			created = true;

			// -- CHIUDO I PANNELLI --

			map.dismissAllPanels();	

			// -- COSTRUISCO IL LAYOUT PER LE SOVRAPPOSIZIONI --

			this.overlay = new SparseViewLayout(this.host, this);
			this.topBar = new SideNavPanel(this.host, this, this.overlay);
			this.topBar.addItem(new GeolocationMenuItem2(this.host, this.sessionState, this, topBar));

			if (
				host.getNavigator().isModuleLoaded(48) ||
				host.getNavigator().isModuleLoaded(8)
			) {
				this.topBar.addItem(new ProfileMenuItem(this.host, this.sessionState, this, topBar));
			}

			this.overlay.addItem(new LocationViewFactory(host, sessionState));
			
			// Fires an event carrying the top bar, so listeners on the navigation events can add
			// their own panels after the built-in items exist.
			EventDispatcher.fireEvent(
				this.sessionState.getEvents().requestNavigationModePanels, this, topBar
			);
			
		}
		
	}
	
	/**
	 * The detach steps run only if setOffsetRatios attached the views, but release always runs, so
	 * views that were built and never attached are still finished.
	 */
	public void stop() {
		
		if (attached) {
			attached = false;
			mapState.mapViewSizeChanged.removeListener(this);
			topBar.onDetach();
		}
		
		release();
		
	}
	
	private void release() {
		
		if (created) {
			
			created = false;
			// The fields are set to whatever finishQuietly returns, rather than kept pointing at
			// the finished views.
			overlay = (SparseViewLayout) Releaser.finishQuietly(overlay);
			topBar = (SideNavPanel) Releaser.finishQuietly(topBar);
			
		}
		
	}
	
	private void updateOrientation(IntPoint size) {
		
		if (attached) {
			// Mode 1 is used for portrait or square sizes and 0 for landscape; for example,
			// 1080x1920 gives 1.
			int mode = size.x <= size.y ? 1 : 0;
			topBar.setMode(mode);
		}

	}

	@Override
	public void onEvent(EventSource2 source, EventArgs data) {
		
		// The size event is the only source this controller registers for, and it acts on nothing
		// else.
		if (source == mapState.mapViewSizeChanged) {
			updateOrientation(data.get(IntPoint.class));
		}
			
	}

}
