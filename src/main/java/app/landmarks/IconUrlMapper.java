/*
 * Translates between KML icon URLs under maps.google.com/mapfiles/kml/ and icon names, using one
 * static table keyed by the path after that prefix. getIconName strips the scheme and the
 * fixed-length prefix before looking the path up, and getIconUrl goes the other way by a
 * case-insensitive scan of the names. Both return their input unchanged when nothing matches, so
 * unknown icons pass through as given.
 */
package app.landmarks;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IconUrlMapper {

	/**
	 * Raw-typed map from lower-case relative path to icon name; several paths share one name (the
	 * currency symbols, the info icons), so a reverse lookup returns whichever of them HashMap
	 * iteration reaches first.
	 */
	private static final HashMap iconNamesByPath = new HashMap ();
	static {
		iconNamesByPath.put("shapes/airports.png", "airport");
		iconNamesByPath.put("shapes/arts.png", "theatre");
		iconNamesByPath.put("shapes/bars.png", "bar");
		iconNamesByPath.put("shapes/bus.png", "bus stop");
		iconNamesByPath.put("shapes/cabs.png", "taxi");
		iconNamesByPath.put("shapes/camera.png", "picture");
		iconNamesByPath.put("shapes/campground.png", "camping");
		iconNamesByPath.put("shapes/church.png", "christian");
		iconNamesByPath.put("shapes/coffee.png", "cafe");
		iconNamesByPath.put("shapes/convenience.png", "convenience");
		iconNamesByPath.put("shapes/cycling.png", "bicycle");
		iconNamesByPath.put("shapes/dining.png", "restaurant");
		iconNamesByPath.put("shapes/dollar.png", "currency exchange");
		iconNamesByPath.put("shapes/electronics.png", "computer");
		iconNamesByPath.put("shapes/euro.png", "currency exchange");
		iconNamesByPath.put("shapes/ferry.png", "port");
		iconNamesByPath.put("shapes/firedept.png", "fire station");
		iconNamesByPath.put("shapes/fishing.png", "fish");
		iconNamesByPath.put("shapes/flag.png", "flag");
		iconNamesByPath.put("shapes/gas_stations.png", "fiel");
		iconNamesByPath.put("shapes/golf.png", "golf");
		iconNamesByPath.put("shapes/grocery.png", "department store");
		iconNamesByPath.put("shapes/heliport.png", "helicopter");
		iconNamesByPath.put("shapes/hiker.png", "hillclimbing");
		iconNamesByPath.put("shapes/hospitals.png", "hospital");
		iconNamesByPath.put("shapes/horsebackriding.png", "horse racing");
		iconNamesByPath.put("shapes/info.png", "information");
		iconNamesByPath.put("shapes/info-i.png", "information");
		iconNamesByPath.put("shapes/info_circle.png", "information");
		iconNamesByPath.put("shapes/lodging.png", "hotel");
		iconNamesByPath.put("shapes/man.png", "toilets men");
		iconNamesByPath.put("shapes/marina.png", "marina");
		iconNamesByPath.put("shapes/mechanic.png", "car repair");
		iconNamesByPath.put("shapes/motorcycling.png", "motorcycle");
		iconNamesByPath.put("shapes/movies.png", "cinema");
		iconNamesByPath.put("shapes/mountains.png", "peak");
		iconNamesByPath.put("shapes/movies.png", "cinema");
		iconNamesByPath.put("shapes/parking_lot.png", "parking");
		iconNamesByPath.put("shapes/phone.png", "telephone");
		iconNamesByPath.put("shapes/picnic.png", "picnic");
		iconNamesByPath.put("shapes/play.png", "soccer");
		iconNamesByPath.put("shapes/poi.png", "poi");
		iconNamesByPath.put("shapes/police.png", "police");
		iconNamesByPath.put("shapes/post_office.png", "postoffice");
		iconNamesByPath.put("shapes/rail.png", "train");
		iconNamesByPath.put("shapes/ranger_station.png", "town hall");
		iconNamesByPath.put("shapes/realestate.png", "estate agent");
		iconNamesByPath.put("shapes/sailing.png", "sailing");
		iconNamesByPath.put("shapes/salon.png", "hairdresser");
		iconNamesByPath.put("shapes/schools.png", "school");
		iconNamesByPath.put("shapes/shopping.png", "supermarket");
		iconNamesByPath.put("shapes/ski.png", "skiing downhill");
		iconNamesByPath.put("shapes/snack_bar.png", "fast food");
		iconNamesByPath.put("shapes/subway.png", "subway");
		iconNamesByPath.put("shapes/swimming.png", "swimming");
		iconNamesByPath.put("shapes/toilets.png", "toilets");
		iconNamesByPath.put("shapes/trail.png", "guidepost");
		iconNamesByPath.put("shapes/tram.png", "tram");
		iconNamesByPath.put("shapes/volcano.png", "volcano");
		iconNamesByPath.put("shapes/webcam.png", "webcam cache");
		iconNamesByPath.put("shapes/wheel_chair_accessible.png", "toilets disabled");
		iconNamesByPath.put("shapes/woman.png", "toilets women");
		iconNamesByPath.put("shapes/yen.png", "currency exchange");

		// Light blue and blue pushpins both map to "blue flag", so getIconUrl for that name may
		// return either path.
		iconNamesByPath.put("pushpin/blue-pushpin.png", "blue flag");
		iconNamesByPath.put("pushpin/grn-pushpin.png", "green flag");
		iconNamesByPath.put("pushpin/ltblu-pushpin.png", "blue flag");
		iconNamesByPath.put("pushpin/red-pushpin.png", "red flag");

		iconNamesByPath.put("pal2/icon48.png", "airport");
		iconNamesByPath.put("pal2/icon56.png", "airport");

		iconNamesByPath.put("pal4/icon38.png", "picture");
		iconNamesByPath.put("pal4/icon46.png", "picture");
	}

	public static String getIconName (String iconUrl) {
		if (iconUrl == null) return null;

		// Only this lower-cased copy is used for lookup; the caller's original string is what
		// comes back on a miss.
		String path = StringUtils.lowerCase(iconUrl);
		if (path.startsWith("http://")) {
			path = path.substring(7);
		} else if (path.startsWith("https://")) {
			path = path.substring(8);
		}
		// drop the "maps.google.com/mapfiles/kml/" prefix
		if (path.length() > 30) {
			path = path.substring(29);
		}
		String result = (String)iconNamesByPath.get(path);
		return (result != null ? result : iconUrl);
	}

	public static String getIconUrl (String iconDescription) {
		if (iconDescription == null) return null;
		if (!StringUtils.isUrl(iconDescription)) {
			Iterator it = iconNamesByPath.entrySet().iterator();
			Map.Entry entry;
			while (it.hasNext()) {
				entry = (Map.Entry)it.next();
				String name = (String)entry.getValue();
				if (name.equalsIgnoreCase(iconDescription)) {
					iconDescription = "http://maps.google.com/mapfiles/kml/" + entry.getKey();
					break;
				}
			}
		}
		return iconDescription;
	}
}
