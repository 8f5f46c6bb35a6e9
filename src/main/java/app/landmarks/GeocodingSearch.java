/*
 * Adds place-name and what3words searching to the search plugin by answering its events. It
 * inserts two formats into the dialog's format list, resolves a parser by name or by query, and
 * lists the remote geocoders. The map view supplies the search centre and visible bounds. Each
 * searcher's last query is read from preferences at construction and written back before settings
 * are saved, so queries carry across sessions.
 */
package app.landmarks;

import java.util.ArrayList;

public class GeocodingSearch implements SearchContext, EventListener {
	private final SettingsEvents settingsEvents;
	private final NameSearch nameSearch;
	private final What3WordsSearcher w3wSearcher;
	private final MapCanvasView mapView;
	private final LocationFormat nameFormat;
	private final LocationFormat w3wFormat;
	private final OrientationEvents2 events;
	
	public GeocodingSearch(CoreBuilder core, SearchPlugin plugin) {
		mapView = core.getViewport().getMapNavigation();
		settingsEvents = core.getSettings().getEvents();
		settingsEvents.beforeSettingsSavedEvent.addListener(this);
		events = plugin.getEvents();
		events.scannerByIdEvent.addListener(this);
		events.scannersEvent.addListener(this);
		events.searchByNameEvent.addListener(this);
		
		nameSearch = new NameSearch(this);
		nameFormat = new LocationFormat(0, "Name", ResourceStrings.getString(StringResourceIds.search_name_scanner), null, null, null, null, nameSearch);
		w3wSearcher = new What3WordsSearcher();
		w3wFormat = new LocationFormat(0, "W3w", "what3words", null, null, null, DrawableRes.core_button_what3words_24, null, w3wSearcher);

    	// Restores the previous queries; when no preference is stored, each searcher keeps its own
    	// last query.
    	PrefStore prefs = core.getSettings().getPrefStore();
		nameSearch.setName(prefs.getStringOr("Search_Last_Name", nameSearch.getLastQuery()));
		w3wSearcher.setName(prefs.getStringOr("Search_Last_W3w", w3wSearcher.getLastQuery()));
	}
	
	public LocationParser search(String text) {
		nameSearch.setName(text);
				
		return nameSearch;
	}
	
	/**
	 * Returns the searcher whose current name equals text ignoring case, checking name search
	 * first, or null for any other text.
	 */
	private LocationParser findItem(String text) {
		return text.equalsIgnoreCase(nameSearch.getName()) ? nameSearch : text.equalsIgnoreCase(w3wSearcher.getName()) ? w3wSearcher : null;
	}

	private void addItems(ArrayList<LocationFormat> items) {
		items.add(0, nameFormat);
		// Index 4 needs at least four entries once the name format is at 0; otherwise
		// ArrayList.add throws IndexOutOfBoundsException.
		items.add(4, w3wFormat);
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

		providers.add(new NominatimGeocoder());
		providers.add(new CombinedGeocoder());

		// Listeners of remoteGeocodersEvent may append to the same list, after the two built-in
		// providers, before it is returned.
		EventDispatcher.fireEvent(events.remoteGeocodersEvent, providers);
		
		return providers;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onEvent(EventSource2 ev, EventArgs e) {
		if (ev == events.scannersEvent) {
			addItems((ArrayList<LocationFormat>)e.getData());
		} else 	if (ev == events.scannerByIdEvent) {
			e.setResult(findItem(e.getFirstAs(String.class)));
		} else 	if (ev == events.searchByNameEvent) {
			e.setResult(search(e.getFirstAs(String.class)));
		} else 	if (ev == settingsEvents.beforeSettingsSavedEvent) {
	    	PrefStore prefs = (PrefStore) e.getData();
	    	prefs.putString("Search_Last_Name", nameSearch.getLastQuery());
	    	prefs.putString("Search_Last_W3w", w3wSearcher.getLastQuery());
		}
	}
}
