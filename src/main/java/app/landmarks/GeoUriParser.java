/*
 * Turns geo:, geohash and Google Maps URI strings into LocationTarget results, returning null when
 * nothing usable is found. Each public parser URL-decodes its input first, then reads coordinates,
 * labels, zoom and accuracy with StringScanner and the private getQueryValue and getQueryParam
 * helpers. parseCoordinates is the shared step that reads a latitude and longitude pair plus
 * optional zoom hints and labels; it reports those through one-element arrays that callers read
 * after the call. Numeric parsing goes through helpers that return a default instead of throwing,
 * so bad input lowers the result to a query target or null rather than an exception.
 */
package app.landmarks;

/**
 * Parses geo intent URIs (geo:, google maps,...) into a LocationTarget
 */
public class GeoUriParser {

	/**
	 * Coordinates from a query parameter that contains a comma take priority over the coordinates
	 * in the geo: path itself.
	 */
	public static LocationTarget parseGeoUri(String uri) {
		String url = StringUtils.urlDecode(uri);
		AppLog.logInfo(GeoUriParser.class, "handleGeoIntent", url);

		// cut protocol
		String urlPart = url.substring("geo:".length());

		double lat;
		double lng;
		String latStr, lngStr;
		StringScanner data = new StringScanner(urlPart);
		// With no coordinates in the path, both are set to "0", so the point is built as 0,0 and
		// later only the query text can give a usable target.
		if (urlPart.startsWith(",") || urlPart.startsWith("?")) {
			// missing coordinates
			latStr = "0";
			lngStr = "0";
		} else {
			// parse coordinates
			latStr = data.nextUntil();
			lngStr = data.nextUntil();
		}
		if (lngStr != null && latStr != null) {
			// An unparseable value becomes 999, which the isValid check on the built point is
			// expected to reject, so the method returns null.
			lat = _parseDouble(latStr, "latitude", 999.);
			lng = _parseDouble(lngStr, "longitude", 999.);
			// AltitudePoint takes longitude first, then latitude.
			AltitudePoint coords = new AltitudePoint(lng, lat);
			if (coords.isValid()) {
				String label;
				// parse location label
				String labelStr[] = { null };
				// A label must be both opened and closed in the scanned text; an unclosed one is
				// read but dropped.
				if (data.lastCharIs('(')) {
					label = data.nextUntil();
					if (label != null && data.lastCharIs(')')) {
						labelStr[0] = StringUtils.urlDecode(label);
					}
				}
				// parse location accuracy (uncertainty radius, meters)
				int accuracy = 0;
				String accuracyStr = getQueryValue(urlPart, "");
				if (accuracyStr != null) {
					// Accuracy is rounded up to whole meters, e.g. 12.3 becomes 13; a value that
					// cannot be parsed gives 0, which leaves the point's quality unchanged.
					accuracy = (int)Math.ceil(_parseDouble(accuracyStr, "accuracy", 0.));
				}
				// parse zoom level
				int zoom = 0;
				String zoomStr = getQueryValue(urlPart, "");
				if (zoomStr != null) {
					zoom = _parseInteger(zoomStr, "zoom", 0);
				}
				// parse query (if any)
				String queryStr = getQueryParam(urlPart, "");
				if (queryStr != null) {
					if (queryStr.indexOf(',') > 0) {
						// Starts from the zoom already parsed, so it is kept unless
						// parseCoordinates finds a zoom hint in the query.
						int [] queryZoom = { zoom };
						AltitudePoint queryCoordinates = parseCoordinates(new StringScanner(queryStr), queryZoom, labelStr);
						if (queryCoordinates != null) {
							return new LocationTarget(queryCoordinates, labelStr[0], accuracy, queryZoom[0]);
						}
					}
					// If either path coordinate is zero the query gets no position, so the 0,0
					// used for missing coordinates is never passed on.
					if (lng != 0 && lat != 0) {
						return new LocationTarget(queryStr, coords, zoom);
					} else {
						return new LocationTarget(queryStr, null, zoom);
					}
				}
				// only coordinates
				return new LocationTarget(coords, labelStr[0], accuracy, zoom);
			}
		}
		return null;
	}

    /**
     * Parses everything after geohash.org/ into an entity and returns a point or an area target;
     * any exception is logged and gives null.
     */
    public static LocationTarget parseGeohashUri(String uri) {
		try {
			String url = StringUtils.urlDecode(uri);
			AppLog.logInfo(GeoUriParser.class, "processGeohashIntent", url);
			int pos = url.indexOf("geohash.org/");
			if (pos >= 0) {
				String geohash = url.substring(pos + "geohash.org/".length());
				CoordinateOperation projection = CrsRegistry.getCrs("");
				ParserFactory parserfactory = new ParserFactory("geohash", projection, new GeohashSystem());
				GeohashParser parser = new GeohashParser(parserfactory);
				Entity pgh = parser.parse(geohash);
				if (pgh instanceof Feature) {
					return new LocationTarget(pgh.getNodeRef(), geohash);
				} else if (pgh instanceof AreData) {
					return new LocationTarget((AreData) pgh, geohash);
				}
			}
		} catch (Throwable t) {
			AppLog.logSilentConcern(GeoUriParser.class, "doProcessGeohashIntentOpt", "failed to process '" + uri + "': " + AppLog.describe(t));
		}
		return null;
	}

	// parses supported patterns in a google maps url
	public static LocationTarget parseGoogleMapUri(String uri) {
		String url = StringUtils.urlDecode(uri);
		AppLog.logInfo(GeoUriParser.class, "processGoogleMapIntent", url);

		// A place URL gives coordinates from the place segment if it has any, otherwise the place
		// name, with the position taken from the text after an '@' when present.
		if (url.indexOf("/maps/place/") > 0) {
			// place detail url
			StringScanner data = new StringScanner(url);
			if (data.skipPast("/maps/place/")) {
				String placeStr = data.nextUntil();
				if (placeStr != null) {
					// try to parse coordinates from place query
					int[] zoom = new int[1];
					String[] labelStr = new String[1];
					AltitudePoint placeCoordinates = parseCoordinates(new StringScanner(placeStr), zoom, labelStr);
					if (placeCoordinates != null) {
						return new LocationTarget(placeCoordinates, labelStr[0], 0, zoom[0]);
					} else {
						// try to parse '@' coordinates from url
						if (data.skipPastChar('@')) {
							placeCoordinates = parseCoordinates(data, zoom, null);
							return new LocationTarget(StringUtils.urlDecode(placeStr), placeCoordinates, zoom[0]);
						} else {
							return new LocationTarget(StringUtils.urlDecode(placeStr), null, 0);
						}
					}
				}
			}
		}

		// The first query parameter wins; the daddr lookup runs only when the first getQueryParam
		// call returns null.
		if (url.indexOf("/maps?q=") > 0 || url.indexOf("/maps?daddr=") > 0 || url.indexOf("/maps.google.") > 0) {
			// regular url with coordinates and zoom level
			int zoom = 0;
			// parse zoom level
			String zoomStr = getQueryValue(url, "");
			if (zoomStr != null) {
				zoom = _parseInteger(zoomStr, "zoom", 0);
			}
			// parse query (if any)
			String queryStr = getQueryParam(url, "");
			if (queryStr != null) {
				// remove prefix
				String coordinatesStr = queryStr;
				if (StringUtils.startsWithIgnoreCase(queryStr, "")) {
					// Drops a four-character prefix when the check matches, leaving the coordinate
					// text for parseCoordinates.
					coordinatesStr = queryStr.substring(4);
				}
				// try to parse coordinates from query
				int [] queryZoom = { zoom };
				String [] queryLabel = new String[1];
				AltitudePoint queryCoordinates = parseCoordinates(new StringScanner(coordinatesStr), queryZoom, queryLabel);
				if (queryCoordinates != null) {
					return new LocationTarget(queryCoordinates, queryLabel[0], 0, queryZoom[0]);
				} else {
					return new LocationTarget(StringUtils.urlDecode(queryStr), null, 0);
				}
			}
			queryStr = getQueryParam(url, "daddr");
			if (queryStr != null) {
				// remove prefix
				String coordinatesStr = queryStr;
				if (StringUtils.startsWithIgnoreCase(queryStr, "")) {
					coordinatesStr = queryStr.substring(4);
				}
				// try to parse coordinates from query
				int [] queryZoom = { zoom };
				String [] queryLabel = new String[1];
				AltitudePoint queryCoordinates = parseCoordinates(new StringScanner(coordinatesStr), queryZoom, queryLabel);
				if (queryCoordinates != null) {
					return new LocationTarget(queryCoordinates, queryLabel[0], 0, queryZoom[0]);
				} else {
					return new LocationTarget(StringUtils.urlDecode(queryStr), null, 0);
				}
			}
		}

		return null;
	}

	/**
	 * The query value is preceded by '?', '&' or ';'.
	 * @param key query parameter name without leading '?', '&' or ';'
	 */
	private static String getQueryValue(String url, String key) {
		String prefix = null;
		if (url.indexOf("?"+ key +"=") >= 0) {
			prefix = "?"+ key +"=";
		} else if (url.indexOf("&"+ key +"=") >= 0) {
			prefix = "&"+ key +"=";
		} else if (url.indexOf(";"+ key +"=") >= 0) {
			prefix = ";"+ key +"=";
		}
		if (prefix != null && url.indexOf(prefix) >= 0) {
			StringScanner scanner = new StringScanner(url);
			if (scanner.skipPast(prefix)) {
				String text = scanner.nextUntil();
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}

	/** The query is preceded by '&' or '?'.
	 * @param key query param name without leading '?' or '&'
	 */
	private static String getQueryParam(String url, String key) {
		String prefix = null;
		if (url.indexOf("?"+ key +"=") > 0) {
			prefix = "?"+ key +"=";
		} else if (url.indexOf("&"+ key +"=") > 0) {
			prefix = "&"+ key +"=";
		}
		if (prefix != null && url.indexOf(prefix) > 0) {
			StringScanner data = new StringScanner(url);
			if (data.skipPast(prefix)) {
				String queryStr = data.nextUntil();
				if (queryStr != null) {
					return queryStr;
				}
			}
		}
		return null;
	}

	/**
	 * Reads latitude then longitude and returns null unless both parse and form a valid point;
	 * zoom and label go into index 0 of the holders, and either holder may be null.
	 */
	private static AltitudePoint parseCoordinates(StringScanner data, int[] zoomHolder, String[] labelHolder) {
		double lat;
		double lng;
		AltitudePoint coords;
		// parse coordinates
		String latStr = data.nextUntil();
		String lngStr = data.nextUntil();
		if (latStr != null && lngStr != null) {
			// validate coordinates
			lat = _parseDoubleSilent(latStr, "query latitude", 999.);
			lng = _parseDoubleSilent(lngStr, "query longitude", 999.);
			// The 999 default from the silent parser fails this test, so text that is not numeric
			// rejects the pair before any point is built.
			if (lat < 900. && lng < 900.) {
				coords = new AltitudePoint(lng, lat);
				if (coords.isValid()) {
					// coordinates found
					String label = null;
					boolean labelOrZoomParsed;
					// Repeats while a zoom hint or a label is found, so zoom and label can come in
					// either order.
					do {
						labelOrZoomParsed = false;
						if (data.lastCharIs(',')) {
							// try to parse zoom level
							String zoomStr = data.nextUntil();
							// Only one- or two-character hints are accepted, e.g. "15" sets the
							// zoom but "150" is ignored.
							if (zoomHolder != null && zoomStr != null && zoomStr.length() < 3) {
								zoomHolder[0] = _parseInteger(zoomStr, "zoom hint", 0);
							}
							labelOrZoomParsed = true;
						} else if (data.lastCharIs('(')) {
							// try to parse location label
							label = data.nextUntil();
							if (labelHolder != null && label != null && data.lastCharIs(')')) {
								labelHolder[0] = StringUtils.urlDecode(label);
							}
							labelOrZoomParsed = true;
						}
						// Skips one more token when the next item is neither a zoom hint nor a
						// label.
						if (labelOrZoomParsed && !data.lastCharIs(',') && !data.lastCharIs('(')) {
							// move on...
							data.nextUntil();
						}
					} while (labelOrZoomParsed);
					return coords;
				}
			}
		}
		return null;
	}

	/**
	 * trimToNull turns blank text into null, which Double.parseDouble rejects, so blank input also
	 * returns the default and is logged.
	 */
	private static double _parseDouble(String valueText, String valueName, double defaultValue) {
		double value = defaultValue;
		try {
			value = Double.parseDouble(StringUtils.trimToNull(valueText));
		} catch (Throwable t) {
			AppLog.logSilentConcern(GeoUriParser.class, "_parseDouble", "failed to parse " + valueName + " '" + valueText + "': " + AppLog.describe(t));
		}
		return value;
	}

	/**
	 * Same parsing without logging; parseCoordinates uses it, so query text that is not a number
	 * quietly gives the default.
	 */
	private static double _parseDoubleSilent(String valueText, String valueName, double defaultValue) {
		double value = defaultValue;
		try {
			value = Double.parseDouble(StringUtils.trimToNull(valueText));
		} catch (Throwable t) {}
		return value;
	}

	/**
	 * Returns the default and logs when the trimmed text is not an integer, including blank text.
	 */
	private static int _parseInteger(String valueText, String valueName, int defaultValue) {
		int value = defaultValue;
		try {
			value = Integer.parseInt(StringUtils.trimToNull(valueText));
		} catch (Throwable t) {
			AppLog.logSilentConcern(GeoUriParser.class, "_parseInteger", "failed to parse " + valueName + " '" + valueText + "': " + AppLog.describe(t));
		}
		return value;
	}


}
