/*
 * Search module of the landmarks feature. It hooks search into the landmarks menu, the tools menu
 * and the hardware search key, and opens SearchDialog at a copy of the map centre. Its own events
 * let components such as GeocodingSearch add formats, resolve parsers by name and add geocoders.
 * currentItem remembers the last parser used: SearchResultListener sets it after each search, it
 * is saved under "Search_Scanner" before settings are saved, and reloaded on a messenger event.
 * initialize must run for the key, messenger and settings listeners to be active.
 */
package app.landmarks;

import android.content.Context;
import android.view.KeyEvent;

import java.util.ArrayList;

public class SearchPlugin implements BasicModule, ActionHandler, EventListener {
	/**
	 * Read once at class load; when false, Feature results are published with visible set to
	 * false.
	 */
	public static final boolean DISPLAY_LOCATION_RESULTS = AppEnvironment.registry.getBoolean("search.display_location_results", true);
	private final LandmarksPlugin landmarks;

	private final OrientationEvents2 events = new OrientationEvents2();
	final CoreBuilder core;
	private final Messenger messenger;
	private final ContentEventsHandler contentEvents;
	private final SettingsEvents settingsEvents;
	private final MapCanvasView mapView;
	LocationParser currentItem = null;
	
	public SearchPlugin(CoreBuilder core) {
		landmarks = (LandmarksPlugin) core.getNavigator().getModuleById(2);
		this.core = core;
		messenger = this.core.getMessenger();
		contentEvents = core.getViewport().getKeyEvents();
		settingsEvents = core.getSettings().getEvents();
		mapView = core.getViewport().getMapNavigation();
		new SearchMenuHook(core, this);
		
		new StatisticsMetadataProvider(core, this);
		new LandmarksDisplayProvider(core, this);
		
		// Geocoding formats and providers exist only when this key is in the app's set.
		if (AppEnvironment.uniqueSet.contains("Search.Geocoding")) {
			new GeocodingSearch(core, this);
		}

		SearchAction action = new SearchAction(this);
		landmarks.getExporter().getLandmarksMenu().addItem(action, 100);
	}

	public static ModuleDescriptor create(CoreBuilder core) {
		return new SearchPluginFactory(core, 5, StringResourceIds.search_title, core).setInfo(LandmarksPlugin.SUBMENU_ITEM);
	}

	@Override
	public void initialize(ValueStore bundle, boolean isReboot) {
		contentEvents.keyDown.addListener(this);
		messenger.events.addListener(this);
		settingsEvents.beforeSettingsSavedEvent.addListener(this);
	}

	/**
	 * Defaults to "Name". The stored name goes to scannerByIdEvent listeners first and, if none
	 * answers, is treated as a datum id. An empty stored string selects the default datum.
	 */
	private void loadLastItem() {
		String name = core.getSettings().getPrefStore().getStringOr("Search_Scanner", "Name");
		if (!StringUtils.isEmpty(name)) {
			currentItem = (LocationParser) EventDispatcher.fireForResult(events.scannerByIdEvent, name); 
			if (currentItem == null) {
				currentItem = LocationFormats.findDatum(name, true);
			}
		} else {
			currentItem = LocationFormats.findDatum(null, true);
		}
	}

	public OrientationEvents2 getEvents() {
		return events;
	}

	/**
	 * Returns false, opening nothing, when no listener resolves the name.
	 */
	public boolean tryOpenItem(Context context, String name) {
		LocationParser parser = (LocationParser) EventDispatcher.fireForResult(events.searchByNameEvent, name);
		if (parser != null) {
			currentItem = parser;
			showSearchDialog(context);
			return true;
		}
		
		return false;
	}
	
	public void showSearchDialog(Context context) {
		SearchCallback callback = new SearchResultListener(this, context);
		// A copy, so scannersEvent listeners can insert formats without changing the loaded list.
		ArrayList<LocationFormat> items = new ArrayList<LocationFormat>(LocationFormats.getLoadedFormats());
		EventDispatcher.fireEvent(events.scannersEvent, items);
		SearchDispatcher dispatcher = new SearchDispatcher(callback);
		new SearchDialog(context, dispatcher, items, currentItem, mapView.getCenterCopy(), StringResourceIds.search_title, StringResourceIds.core_button_search).show();
	}

	void publishLayer(Entity layer, boolean zoomTo) {
		// Example: with DISPLAY_LOCATION_RESULTS false and a Feature layer, visible is false
		// whatever zoomTo is. Every other case passes zoomTo through.
		boolean visible = !DISPLAY_LOCATION_RESULTS && layer instanceof Feature ? false : zoomTo; 
		EventDispatcher.fireForAction(landmarks.getLandmarkEvents().searched, layer, visible);
	}

	/**
	 * Known codes are compared ignoring case. "CANCELLED" shows nothing; any other code, null
	 * included, gets a generic message with the code in brackets.
	 */
	public static void showSearchError(ContextDispatcher context, String exception) {
		if (StringUtils.equalsIgnoreCaseNullSafe(exception, "FORMAT_ERROR")) {
			Dialogs2.showError(context, StringResourceIds.search_dialog_incorrect_location_p);
		} else if (StringUtils.equalsIgnoreCaseNullSafe(exception, "NETWORK_ERROR")) {
			Dialogs2.showError(context, StringResourceIds.search_dialog_geocoder_failed_p);
		} else if (StringUtils.equalsIgnoreCaseNullSafe(exception, "NO_RESULT")) {
			Dialogs2.showInfo(context, StringResourceIds.search_dialog_no_results_p);
		} else if (!StringUtils.equalsIgnoreCaseNullSafe(exception, "CANCELLED")) {
			Dialogs2.showInfo(context, ResourceStrings.getString(StringResourceIds.core_toolkit_error_occured_s) + " (" + exception + ")");
		}
	}

	@Override
	public void onEvent(EventSource2 ev, EventArgs e) {
		if (ev == settingsEvents.beforeSettingsSavedEvent) {
	    	PrefStore prefs = (PrefStore) e.getData();
			// Removing the key when nothing was chosen makes the next load fall back to "Name".
			if (currentItem != null) {
		    	prefs.putString("Search_Scanner", currentItem.getName()); 
	    	} else {
		    	prefs.remove("Search_Scanner"); 
	    	}
		} else if (ev == messenger.events) {
			loadLastItem();
		}
	}

	@Override
	public boolean handle(EventSource2 ev, EventArgs e) {
		if (ev == contentEvents.keyDown) {
			KeyEvent ke = e.getFirstAs(KeyEvent.class);
			// The search key is consumed; every other key returns false and is left to other
			// handlers.
			if (ke.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
				showSearchDialog(core.getActivity().getContext());
				return true;
			}
  		}
		
		return false;
	}
}
