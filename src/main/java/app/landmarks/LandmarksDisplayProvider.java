package app.landmarks;

import java.util.ArrayList;

/**
 * Adds the displayed-landmarks search to the search dialog's format list: a name search whose
 * providers are only those that remoteGeocodersEvent listeners add (the landmarks shown on the
 * map), without the online geocoders.
 */
public class LandmarksDisplayProvider implements SearchContext, EventListener {
	private final MapCanvasView mapView;
	private final OrientationEvents2 events;
	private final DisplaySearch displaySearch;
	private final LocationFormat displayFormat;

	public LandmarksDisplayProvider(CoreBuilder core, SearchPlugin plugin) {
		mapView = core.getViewport().getMapNavigation();
		events = plugin.getEvents();
		events.scannersEvent.addListener(this);
		events.scannerByIdEvent.addListener(this);
		displaySearch = new DisplaySearch(this);
		displayFormat = new LocationFormat(0, displaySearch.getName(), ResourceStrings.getString(StringResourceIds.landmarks_submenu_displayed_landmarks), null, null, null, null, displaySearch);
	}

	@Override
	public AltitudePoint getLocation() {
		return mapView.getCenter();
	}

	@Override
	public PointRect getFormatter() {
		return mapView.getRenderer().getQuad().getBounds();
	}

	@Override
	public ProviderList getProviders() {
		ProviderList providers = new ProviderList();
		EventDispatcher.fireEvent(events.remoteGeocodersEvent, providers);
		return providers;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onEvent(EventSource2 ev, EventArgs e) {
		if (ev == events.scannersEvent) {
			((ArrayList<LocationFormat>) e.getData()).add(0, displayFormat);
		} else if (ev == events.scannerByIdEvent) {
			if (displaySearch.getName().equalsIgnoreCase(e.getFirstAs(String.class))) {
				e.setResult(displaySearch);
			}
		}
	}
}
