package app.landmarks;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * A simple GPX importer.  Invalid points are logged and skipped.
 */
public class GpxImporter implements LandmarkReader, TagWriter {

	private final ArchiveWriter dataLoader;
	private final HashMap extensionHandlers = new HashMap();
	private final IsoDateParser collector = new IsoDateParser();
	private final ParserOptions options;
	private final boolean keepTimes;
	private XmlParser parser = null;
	private ValueStore progress = null;
	private long fileTime = -1L;
	// the root folder of the temporary archive
	private ArchiveNode document = null;
	private PolygonData pendingSet = null;
	// temporary objects
	private PrefStore currentTarget = null;
	private LandmarkNode currentContainer = null;
	private AltitudePoint currentPoint = null;

	public GpxImporter(CreatorInfo metadata, ParserOptions options) {
		this.options = options;
		keepTimes = options.verbose;
		dataLoader = new ArchiveWriter(metadata);
		// extension handlers
		registerHandler(new GroundspeakHandler(this));
		registerHandler(new TopografixHandler(this));
		registerHandler(new GarminGpxxHandler(this));
	}
	
	private void registerHandler(ExtensionHandler handler) {
		// Keyed by namespace prefix; a later handler with the same prefix replaces the earlier
		// one.
		extensionHandlers.put(handler.getNamespace(), handler);
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public File resolveFile(StorageFile input, FileEntry targetFolder) {
		// Path and input name are appended directly, so the normalized path must end with a
		// separator. For example, "/data/" and "trip.gpx" give "/data/trip.gpx.ldk".
		StringBuilder fileName = new StringBuilder(targetFolder.getNormalizedPath());
		fileName.append(input.getName()).append(".ldk");
		return new File(fileName.toString());
	}

	/**
	 * Opens a previously imported archive.
	 * @return
	 */
	@Override
	public FileData read(File output) throws IOException {
		return ArchiveFiles.openArchive(output);
	}
	
	@Override
	public FileData write(StorageFile inputFile, File output, ValueStore progress) throws IOException, ConfigException {
		AppLog.logValue(this, "importing contents of GPX file '"+ inputFile.getUri() +"' ("+ FileUtil2.formatSize(inputFile.length()) +")...");
		this.progress = progress;
		// Holds the input length as the progress total; notifyProgress reports the parser offset
		// against it.
		fileTime = inputFile.length();
		// create the temporary file
		Archive document = ArchiveFiles.createArchive(output);
		// open the top-most container
		this.document = document.getRootNode();
		// write the application info
		dataLoader.writeCreator(this.document.getMetadata());
		// start reading the file from the input stream
		parser = new XmlParser(this);
		parser.parse(inputFile.openInput(), options.encoding, true);
		// flush the GPX document writes to the temporary file
		this.document.flush();
		// return the file data
		return ItemCache.cacheItem(document);
	}
	
	public IsoDateParser getCollector() {
		return collector;
	}
	
	private void notifyProgress() {
		progress.setRange(fileTime, parser.getOffset());
	}
	
	/*
	 * XML Parsing
	 */
	
	@Override
	public void writeElement(String title, AttributeSet2 attributes) {
		// This is checked at every element start, so once progress reports ready, parsing stops at
		// the next element.
		if (progress.isReady()) {
			parser.stop();
		}
		// determine the action for the parser to take
		if (title.equals("gpx")) {
			currentPoint = null;
			currentContainer = null;
			// Text in the gpx element outside any point or path lands in the root metadata; its
			// name and desc later label the waypoint collection.
			currentTarget = document.getMetadata();
			// store the creator
			currentTarget.putString("creator", StringUtils.cleanHtml(attributes.getValue("creator")));
		} else if (title.equals("wpt")) {
			// create a new waypoint
			currentPoint = new AltitudePoint();
			currentContainer = null;
			currentTarget = new Extensions();
			parseLocationAttributes(currentPoint, attributes);
		} else if (title.equals("rte")) {
			currentPoint = null;
			currentContainer = new LandmarkData(new Extensions());
			currentTarget = currentContainer.getTagMap();
		} else if (title.equals("rtept")) {
			// create a new route point
			currentPoint = new AltitudePoint();
			// currentContainer is kept so that the point joins the enclosing route.
			currentTarget = new Extensions();
			parseLocationAttributes(currentPoint, attributes);
		} else if (title.equals("trk")) {
			// create a new track
			currentPoint = null;
			currentContainer = new Track(new Extensions());
			currentTarget = currentContainer.getTagMap();
		} else if (title.equals("trkseg")) {
			currentPoint = null;
			// Assumes an enclosing trk has already set currentContainer to a Track.
			currentTarget = null;
			// start a new segment in the current track
			((Track)currentContainer).startSegment();
		} else if (title.equals("trkpt")) {
			// create a new track point
			currentPoint = new AltitudePoint();
			// Track points get no metadata target, so their child text only feeds the location
			// fields in parseContent.
			currentTarget = null;
			parseLocationAttributes(currentPoint, attributes);
		} else if (currentTarget != null) {
			// all other elements are recorded, if we have a metadata target
			if (title.equals("link")) {
				// a link outside of any point or path belongs to the creator
				String link = attributes.getValue("href");
				if (link != null) {
					// A link with no current point or path becomes the creator URL. Elsewhere each
					// href is added once to url.
					if ((currentContainer == null) && (currentPoint == null)) {
						currentTarget.putString("creator_url", StringUtils.trimToNull(link));
					} else {
						currentTarget.putUnique("url", StringUtils.trimToNull(link));
					}
				}
			} else {
				// check for a native data handler
				ExtensionHandler handler = findHandler(title);
				if (handler != null) {	
					handler.onStartElement(stripPrefix(handler, title), attributes, currentTarget);
				}
			}
		}
	}
	
	@Override
	public void writeAttribute(String title, String value) {
		// build a location point, if it can be found
		if (currentPoint != null) {
			// Both paths may consume the same value: a point's time sets its timestamp here and is
			// also stored raw as date below.
			parseContent(title, value);
		}
		// and if we have a metadata target, uniquely append values into this element
		if (currentTarget != null) {
			// try to write a default field
			storeField(title, value);
			// check for a native data handler
			ExtensionHandler handler = findHandler(title);
			if (handler != null) {	
				handler.onText(stripPrefix(handler, title), value, currentTarget);
			}
		}
	}

	@Override
	public void startTag(String title) {
		// finalize the current element's insertion
		if (title.equals("wpt")) {
			finishWaypoint();
		} else if (title.equals("rtept")) {
			finishRoutePoint();
		} else if (title.equals("trkpt")) {
			finishTrackPoint();
		} else if (title.equals("rte")) {
			// write the route directly to the archive and report progress
			dataLoader.writeRouteData(EntryHandle.of(document, (byte) 103), (LandmarkData)currentContainer, null);
			// Routes and tracks are written as soon as they close, unlike waypoints, which wait
			// for the gpx end.
			notifyProgress();
		} else if (title.equals("trk")) {
			// write the track directly to the archive and report progress
			dataLoader.writeTrackData(EntryHandle.of(document, (byte) 104), (Track)currentContainer, null);
			notifyProgress();
		} else if (title.equals("gpx")) {
			finishDocument();
		} else if (currentTarget != null) {
			// check for a native data handler for this extension
			ExtensionHandler handler = findHandler(title);
			if (handler != null) {
				handler.onEndElement(stripPrefix(handler, title), currentTarget);
			}
		}
	}
	
	/**
	 * Returns the element identifier without the prefix.
	 * @param handler
	 * @param title
	 * @return
	 */
	private String stripPrefix(ExtensionHandler handler, String title) {
		// strip the namespace prefix
		return title.substring(handler.getNamespace().length() + 1);
	}
	
	private ExtensionHandler findHandler(String title) {
		// look up the handler by the namespace prefix
		int offset = title.indexOf(':');
		// offset > 0 rejects titles with no colon and titles starting with one. The prefix is
		// matched literally, so for "ab:Name" and namespace "ab", stripPrefix gives "Name".
		if (offset > 0) {
			String namespace = title.substring(0, offset);
			return ((ExtensionHandler)extensionHandlers.get(namespace));
		}
		// if no handler was found
		return null;
	}
	
	/*
	 * General Metadata
	 */
	
	/**
	 * Parses the location fields (time, elevation, pressure, accuracy) of the current point.
	 * @param title
	 * @param value
	 */
	private void parseContent(String title, String value) {
		// A parse failure is logged and only that field is skipped; the point itself is kept.
		try {
			// we're trying to write a location, at this point
			if (title.equals("time")) {
				currentPoint.setTimestampWithRollover(collector.parseDate(value), keepTimes);
			} else if (title.equals("ele")) {
				// let the options set the elevation
				options.applyScale(currentPoint, NumberUtil.parseFloat(value));
			} else if (title.equals("pressure")) {
				currentPoint.setAccuracy(NumberUtil.parseFloat(value));
			} else if (title.equals("accuracy")) {
				// Rounded up, so "4.2" gives 5.
				currentPoint.setQuality((int)Math.ceil(NumberUtil.parseDouble(value)));
			}
		} catch (Throwable error) {
			AppLog.logSilentConcern(this, "_onLocationContent", "failed to parse content of '<"+ title +">': '"+ value +'\'');
		}
	}
	
	/**
	 * Parses a location element using the "lat" and "lon" attributes.
	 * @param loc
	 * @param attributes
	 */
	private void parseLocationAttributes(AltitudePoint loc, AttributeSet2 attributes) {
		// unpack the relevant coordinates
		String lon = attributes.getValue("lon"), lat = attributes.getValue("lat");
		// if we have all necessary data, "teleport" to the new location
		try {
			// A missing or unparsable lat or lon leaves the point without a location. setLatLon
			// takes longitude first.
			if ((lon != null) && (lat != null)) {
				loc.setLatLon(NumberUtil.parseDouble(lon), NumberUtil.parseDouble(lat));
			}
		} catch (Throwable err) {
			AppLog.logSilentConcern(this, "_onLocationAttribute", "failed to parse location '"+ lon +"' / '"+ lat +'\'');
		}
	}
	
	/*
	 * Metadata Parsing
	 */

	private void finishWaypoint() {
		// if the waypoint is valid and its data has been written, close and send the element
		if ((currentPoint == null) || (!currentPoint.isValid()) || (!(currentTarget instanceof Extensions))) {
			// A waypoint is kept only with a point, isValid and the Extensions target set at wpt
			// start; otherwise it is logged and dropped.
			AppLog.logSilentConcern(this, "_onLocationEndWpt", "invalid 'wpt' ignored");
		} else {
			addWaypoint(new Feature(currentPoint, (Extensions)currentTarget));
			notifyProgress();
		}
		// and release the temporary values
		currentTarget = null;
		currentPoint = null;
	}
	
	/**
	 * Finishes a route point node.
	 */
	private void finishRoutePoint() {
		// if the waypoint is valid and its data has been written, close and send the element
		if ((currentPoint != null) && (currentPoint.isValid()) && (currentTarget instanceof Extensions) && (currentContainer instanceof LandmarkData)) {
			Feature node = new Feature(currentPoint, (Extensions)currentTarget);
			((LandmarkData)currentContainer).addNode(node);
		} else {
			AppLog.logSilentConcern(this, "_onLocationEndRte", "invalid 'rtept' ignored");
		}
		// and release the temporary values
		currentTarget = null;
		currentPoint = null;
	}
	
	/**
	 * Finishes the data in a single track point.
	 */
	private void finishTrackPoint() {
		// if the location information is valid, store it in the path
		if ((currentPoint != null) && (currentPoint.isValid()) && (currentContainer instanceof PathShape)) {
			((PathShape)currentContainer).addNode(currentPoint);
		}
		// and release the temporary values
		currentTarget = null;
		// Both fields are cleared whether or not the point was kept. Invalid or orphaned track
		// points are dropped without a log entry.
		currentPoint = null;
	}
	
	/**
	 * Parses data from this element and puts it into the standard metadata template.
	 * @param title
	 * @param value
	 */
	private void storeField(String title, String value) {
		if (title.equals("name") || title.equals("desc") || title.equals("keywords") || title.equals("email") ||
				title.equals("copyright") || title.equals("author") || title.equals("type") || title.equals("ageofdgpsdata") ||
				title.equals("dgpsid") || title.equals("fix") || title.equals("geoidheight") || title.equals("hdop") ||
				title.equals("magvar") || title.equals("number") || title.equals("pdop") || title.equals("sat") ||
				title.equals("vdop")) {
			currentTarget.putString(title, StringUtils.cleanHtml(value));
		} else if (title.equals("url")) {
			// putUnique keeps a repeated address only once.
			currentTarget.putUnique(title, StringUtils.cleanHtml(value));
		} else if (title.equals("time")) {
			// time is stored raw under date. src and cmt go under source and comment, the keys
			// GpxWriter reads back.
			currentTarget.putString("date", value);
		} else if (title.equals("src")) {
			currentTarget.putString("source", StringUtils.cleanHtml(value));
		} else if (title.equals("cmt")) {
			currentTarget.putString("comment", StringUtils.cleanHtml(value));
		} else if (title.equals("sym")) {
			parseSymbol(value);
		}
	}
	
	/**
	 * Flushes all data in the current point collection.
	 */
	private void finishDocument() {
		// flush the current waypoint collection
		if (pendingSet != null) {
			// create "points of interest" from collections with at least ten waypoints
			if (pendingSet.size() >= 10) {
				// pass the name and description to the waypoint collection
				pendingSet.getMetadata().putString("name", document.getMetadata().getString("name"));
				pendingSet.getMetadata().putString("desc", document.getMetadata().getString("desc"));
				// Waypoints reach the archive only here, when the gpx element closes. Ten or more
				// go out as one collection labelled with the document's name and description, so
				// 12 waypoints make one entry. Fewer stay separate, so 9 waypoints make 9 entries.
				dataLoader.writeWaypointList(EntryHandle.of(document, (byte) 102), pendingSet);
			} else {
				for (Feature point : (Iterable<Feature>)pendingSet.getFeatures()) {
					dataLoader.writeWaypointData(EntryHandle.of(document, (byte) 101), point);
				}
			}
			// deallocate all references to written waypoint objects
			pendingSet.clear();
		}
	}
	
	/**
	 * Adds the waypoint to the current pending set.
	 * @param wpt
	 */
	private void addWaypoint(Feature wpt) {
		// create a new RAM waypoint set
		if (pendingSet == null) {
			// Created on the first waypoint, so a file without waypoints writes nothing in
			// finishDocument.
			pendingSet = new PolygonData(new Extensions());
		}
		// and add the PoI to it
		pendingSet.addNode(wpt);
	}

	/**
	 * Writes the parsed symbol name (and metadata) to the current target.
	 * @param name
	 */
	private void parseSymbol(String name) {
		try {
			// store the unfiltered symbol 
			currentTarget.putString("icon", StringUtils.cleanHtml(name));
			// parse any symbol terms that may be found in the symbol tag
			// e.g. '<sym>Flag, Blue</sym>', '<sym>Flag, red</sym>'
			if (name.indexOf(',') >= 0) {
				// Without a comma only the raw icon is stored, so "Flag" alone stays "Flag".
				String color = null;
				boolean flag = false;
				// Terms are lowercased before lookup, and the last recognized color wins. "Flag,
				// Blue" gives icon "blue flag", and a flag with any other recognized color gives
				// plain "flag". "Pin, Red" keeps icon "Pin, Red" and sets color red unless a color
				// is already stored.
				for (String term : name.split(",")) {
					// normalize the term
					term = StringUtils.emptyToNull(StringUtils.lowerCase( StringUtils.trimToNull(term) ));
					if (term != null) {
						if (term.equalsIgnoreCase("flag")) {
							// use the "flag" symbol and the specified color
							flag = true;
						} else if (NamedColors.colorOf(term) != null) {
							// remember the color
							color = term;
						}
					}
				}
				// if this was a flag symbol
				if (flag) {
					// use a colored flag for red, green or blue, else the plain flag
					if (color != null) {
						if (color.equalsIgnoreCase("red")) {
							currentTarget.putString("icon", "red "+ "flag");
						} else if (color.equalsIgnoreCase("green")) {
							currentTarget.putString("icon", "green "+ "flag");
						} else if (color.equalsIgnoreCase("blue")) {
							currentTarget.putString("icon", "blue "+ "flag");
						} else {
							currentTarget.putString("icon", "flag");
						}
					} else {
						currentTarget.putString("icon", "flag");
					}
				} else {
					// if a color was found and not already set
					if ((color != null) && (!currentTarget.hasKey("color"))) {
						currentTarget.putString("color", color);
					}
				}
			}
		} catch (Throwable err) {
			AppLog.logSilentConcern(this, "_onSymContent", "failed to parse symbol '"+ name +'\'');
		}
	}

}
