package app.landmarks;

import java.util.ArrayList;

/**
 * Adds the distance ("Dist": a circle around the map centre) and distance-and-bearing ("DistBrng":
 * the point at that distance and bearing from the map centre) searches to the search dialog's
 * format list, and answers the plugin's lookup-by-id event for them.
 */
public class StatisticsMetadataProvider implements BearingOriginProvider, DistanceOriginProvider, EventListener {
	private final MapCanvasView mapView;
	private final OrientationEvents2 events;
	private final DistanceSearchParser distanceParser;
	private final BearingSearchParser bearingParser;
	private final LocationFormat distanceFormat;
	private final LocationFormat bearingFormat;

	public StatisticsMetadataProvider(CoreBuilder core, SearchPlugin plugin) {
		mapView = core.getViewport().getMapNavigation();
		events = plugin.getEvents();
		events.scannersEvent.addListener(this);
		events.scannerByIdEvent.addListener(this);
		distanceParser = new DistanceSearchParser(this);
		bearingParser = new BearingSearchParser(this);
		distanceFormat = new LocationFormat(0, distanceParser.getName(), ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_distance_from_center), null, null, null, null, distanceParser);
		bearingFormat = new LocationFormat(0, bearingParser.getName(), ResourceStrings.getString(StringResourceIds.atk_metadata_location_bearing), null, null, null, null, bearingParser);
	}

	@Override
	public Coordinate getOrigin() {
		return mapView.getCenter();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onEvent(EventSource2 ev, EventArgs e) {
		if (ev == events.scannersEvent) {
			ArrayList<LocationFormat> items = (ArrayList<LocationFormat>) e.getData();
			items.add(distanceFormat);
			items.add(bearingFormat);
		} else if (ev == events.scannerByIdEvent) {
			String id = e.getFirstAs(String.class);
			if (distanceParser.getName().equalsIgnoreCase(id)) {
				e.setResult(distanceParser);
			} else if (bearingParser.getName().equalsIgnoreCase(id)) {
				e.setResult(bearingParser);
			}
		}
	}
}
