package app.landmarks;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * A simple GPX writer that saves waypoints, routes and tracks
 * to a GPX 1.1 file.
 */
public class GpxWriter extends ArchiveListener {
	
	private final CreatorInfo metadata;
	private final GpxWriteOptions options;
	
	/**
	 * Scratch buffer used when serializing nodes.
	 */
	private final StringBuilder buffer = new StringBuilder();
	/**
	 * The UTC time formatter for GPX timestamps.
	 */
	private final SimpleDateFormat isoFormat;
	
	/**
	 * Routes and tracks are held until traversal ends because GPX 1.1 requires every wpt element
	 * before any rte, and every rte before any trk. Waypoints are written as soon as they are
	 * visited.
	 */
	private ArrayList routes = null;
	private ArrayList tracks = null;
	private Writer writer = null;
	
	public GpxWriter(CreatorInfo metadata, GpxWriteOptions options) {
		this.metadata = metadata;
		this.options = options;
		// The literal 'Z' is only correct because the next line sets the zone to UTC.
		// SimpleDateFormat keeps mutable state, so one writer must not format from several threads
		// at once.
		isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	
	public void importDocument(Archive input, File output) throws IOException {
		writeHeader(output, input.getStore());
		try {
			// create a visitor for waypoints, waypoint sets, routes and tracks
			RecordDispatcher visitor = new RecordDispatcher(this);
			visitor.enableWaypoints();
			visitor.enableWaypointSets();
			visitor.enableRoutes();
			visitor.enableTracks();
			// process the contents of the file
			visitor.accept(ArchiveNode2.of(input.getRootNode()), true);
			// write the routes found
			if (routes != null) {
				// Written after every waypoint, as required by the order noted on routes.
				for (PointSet pdr : (ArrayList<PointSet>)routes) {
					writeRoute(pdr);
				}
			}
			// write the tracks found
			if (tracks != null) {
				for (Track trk : (ArrayList<Track>)tracks) {
					writeTrack(trk);
				}
			}
			// write the final XML
			finish();
		} finally {
			if (writer != null) {
				writer.close();
				writer = null;
			}
		}
	}
	
	@Override
	public void onWaypoint(WptEntry file) throws IOException {
		writeWaypoint(file.getWaypoint());
	}
	
	@Override
	public void onWaypointSet(WaypointEntry file) throws IOException {
		// write all of the waypoints
		FormatRegistry.save((BaseEntry)file.getHandler(BaseEntry.class));
		writeWaypoints(file.getWaypointSet());
	}

	@Override
	public void onRoute(RouteEntry file) throws IOException {
		// keep these for later
		FormatRegistry.save((BaseEntry)file.getHandler(BaseEntry.class));
		if (routes == null) {
			routes = new ArrayList();
		}
		routes.add(file.getRoute());
	}

	@Override
	public void onTrack(TrackEntry file) throws IOException {
		// keep these for later
		FormatRegistry.save((BaseEntry)file.getHandler(BaseEntry.class));
		if (tracks == null) {
			tracks = new ArrayList();
		}
		tracks.add(file.getTrack());
	}
	
	@Override
	public void onError(StorageFile folder, Throwable err) {
		AppLog.logSilentException(this, err, "visitFolder(" + folder.toString() + ")");
	}

	public void beginFile(File destination) throws IOException {
		writeHeader(destination, null);
	}
	
	/**
	 * Opens the output file and writes the XML declaration, the root element and the metadata section.
	 * @param output
	 * @param prefs
	 * @throws IOException
	 */
	public void writeHeader(File output, PrefStore prefs) throws IOException {
		// open a file for writing
		writer = FileUtil2.openUtf8Writer(output);
		// begin exporting GPX
		buffer.setLength(0);
		// Clears anything left in the buffer by an earlier write that failed before its reset.
		ProcessingInstructionNode declaration = new ProcessingInstructionNode("xml");
		declaration.addAttribute("version", "1.0");
		declaration.addAttribute("encoding", "UTF-8");
		writeStartTag(declaration);
		// and the outermost GPX element
		ElementNode node = new ElementNode("gpx");
		node.addAttribute("xmlns", "http://www.topografix.com/GPX/1/1");
		node.addAttribute("version", "1.1");
		node.addAttribute("creator", metadata.appName);
		node.addAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		node.addAttribute("xsi:schemaLocation", "http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd");
		writeStartTagLine(node);
		// and the metadata section
		node = new ElementNode("metadata");
		writeStartTagLine(node);
		// prefs may be null (beginFile passes null); then only the link and time are written.
		writeMetadata(prefs);
		writeEndTag(node);
	}
	
	/**
	 * Closes the root element and the output file.
	 * @throws IOException
	 */
	public void finish() throws IOException {
		// This must be the last write. The writer is closed and cleared, so any further export
		// needs a new writeHeader.
		writeEndTag( new ElementNode("gpx") );
		writer.close();
		writer = null;
	}
	
	/**
	 * Writes the fields of a single waypoint with extensions.
	 * @param wpt
	 * @throws IOException 
	 */
	public void writeWaypoint(Feature wpt) throws IOException {
		writePointElementWithExtensions("wpt", wpt.getNodeRef(), wpt.getMetadata());
	}
	
	/**
	 * Writes a set of points with extensions to the GPX export file stream.
	 * @param points
	 * @throws IOException
	 */
	public void writeWaypoints(PointSet points) throws IOException {
		for (Feature wpt : (Iterable<Feature>)points.getWaypoints()) {
			writePointElementWithExtensions("wpt", wpt.getNodeRef(), wpt.getMetadata());
		}
	}
	
	/**
	 * Writes a set of points as a route to the GPX export file stream.
	 * @param points
	 * @throws IOException
	 */
	public void writeRoute(PointSet points) throws IOException {
		// write the parent element for this geometry
		Node node = new ElementNode("rte");
		writeStartTagLine(node);
		// write the common fields of the route
		writeCommonFields(points.getMetadata());
		// output each point in the route
		for (Feature wpt : (Iterable<Feature>)points.getWaypoints()) {
			writePointElementWithExtensions("rtept", wpt.getNodeRef(), wpt.getMetadata());
		}
		// and close the parent
		writeEndTag(node);
	}
	
	/**
	 * Writes the fields of a single track with multiple segments.
	 * @param trk A {@code Track} Track object.
	 * @throws IOException 
	 */
	public void writeTrack(Track trk) throws IOException {
		Node node = new ElementNode("trk");
		writeStartTagLine(node);
		writeCommonFields( trk.getMetadata() );
		// Each segment becomes its own trkseg inside the same trk.
		for (CategorySegmentData data : trk.getSegments()) {
			// write the next segment from the collection
			writeSegmentPoints(data);
		}
		writeEndTag(node);
	}
	
	/**
	 * Writes the fields of a single track segment to the output stream.
	 * @param points
	 * @throws IOException
	 */
	public void writeTrackSegment(Track2 points) throws IOException {
		// create the track and copy common fields
		Node node = new ElementNode("trk");
		// Wraps a single segment as a complete trk holding exactly one trkseg.
		writeStartTagLine(node);
		writeCommonFields( points.getExtensions());
		// write the points found in this object
		writeSegmentPoints(points);
		// finish this GPX element
		writeEndTag(node);
	}
	
	/**
	 * Writes the vertices in a single path segment.
	 * @param points
	 * @throws IOException
	 */
	private void writeSegmentPoints(LandmarkNode points) throws IOException {
		// write the GPX element onto the stream
		Node node = new ElementNode("trkseg");
		writeStartTagLine(node);
		// process all location elements in seg
		for (AltitudePoint pos : (Iterable<AltitudePoint>)points.getNodes()) {
			writePointElement("trkpt", pos);
		}
		// finish this GPX element
		writeEndTag(node);
	}
	
	/*
	 * File Encoding Utilities
	 */

	/**
	 * Writes a point element with its "lat" and "lon" attributes, elevation, time and metadata.
	 */
	private void writePointElementWithExtensions(String name, AltitudePoint pos, PrefStore attr) throws IOException {
		Node node = new ElementNode(name)
			.addAttribute("lat", StringUtils.formatDecimal(pos.getLatitude()))
			.addAttribute("lon", StringUtils.formatDecimal(pos.getLongitudeNoWrap()));
		writeStartTagLine(node);
		// write the extensions
		writePointExtensions(pos, attr);
		// close the point element
		writeEndTag(node);
	}

	/**
	 * Writes a point element with its "lat" and "lon" attributes, elevation and time.
	 */
	private void writePointElement(String name, AltitudePoint pos) throws IOException {
		Node node = new ElementNode(name)
			.addAttribute("lat", StringUtils.formatDecimal(pos.getLatitude()))
			.addAttribute("lon", StringUtils.formatDecimal(pos.getLongitudeNoWrap()));
		writeStartTagLine(node);
		// write the elevation and time, if found
		writeTimeElevation(pos);
		writeEndTag(node);
	}
	
	private void writeTimeElevation(AltitudePoint pos) throws IOException {
		// geoidheight is only written when the point has an altitude; time is written either way.
		if (pos.hasAltitude()) {
			// write the altitude
			if (options.useGpsAltitude) {
				// useGpsAltitude writes the raw altitude; otherwise the altitude adjusted by the
				// geoid height is written.
				writeTextElement("ele", StringUtils.formatDecimal(pos.getAltitude()), false);
			} else {
				writeTextElement("ele", StringUtils.formatDecimal(pos.getAltitudeWithGeoid()), false);
			}
			// and the timestamp, if set
			if (pos.hasTimestamp()) {
				writeTextElement("time", isoFormat.format(pos.getTimestamp()), false);
			}
			// write the geoid height
			if (options.writeGeoidHeight) {
				writeTextElement("geoidheight", StringUtils.formatDecimal(pos.getGeoid()), false);
			}
		} else if (pos.hasTimestamp()) {
			// write the timestamp, if set
			writeTextElement("time", isoFormat.format(pos.getTimestamp()), false);
		}
	}
	
	/**
	 * Writes the GPX fields for a single waypoint or route point.
	 * @param pos
	 * @param prefs
	 * @throws IOException
	 */
	private void writePointExtensions(AltitudePoint pos, PrefStore prefs) throws IOException {
		// write the altitude
		if (pos.hasAltitude()) {
			// write the altitude
			if (options.useGpsAltitude) {
				writeTextElement("ele", StringUtils.formatDecimal(pos.getAltitude()), false);
			} else {
				writeTextElement("ele", StringUtils.formatDecimal(pos.getAltitudeWithGeoid()), false);
			}
			// and the timestamp, if set
			if (pos.hasTimestamp()) {
				writeTextElement("time", isoFormat.format(pos.getTimestamp()), false);
			}
			// write the magnetic variation, if found
			if (prefs != null) {
				writeField(prefs, "magvar", 1);
				// When enabled, a computed geoid height replaces any stored geoidheight field.
				// Without an altitude, the stored field is always used.
				if (options.writeGeoidHeight) {
					writeTextElement("geoidheight", StringUtils.formatDecimal(pos.getGeoid()), false);
				} else {
					writeField(prefs, "geoidheight", 1);
				}
			} else if (options.writeGeoidHeight) {
				writeTextElement("geoidheight", StringUtils.formatDecimal(pos.getGeoid()), false);
			}
		} else {
			// write the timestamp, if set
			if (pos.hasTimestamp()) {
				writeTextElement("time", isoFormat.format(pos.getTimestamp()), false);
			}
			// write the magnetic variation and geoid height, if found
			if (prefs != null) {
				writeField(prefs, "magvar", 1);
				writeField(prefs, "geoidheight", 1);
			}
		}
		// if we have metadata to write
		if (prefs != null) {
			// From here on, the writes keep the GPX 1.1 point order: name, cmt, desc, src, link,
			// sym, type, fix, sat, hdop, vdop, pdop, ageofdgpsdata, dgpsid. The ele, time, magvar
			// and geoidheight writes above must come before them, and reordering any of them
			// breaks schema validation.
			writeField(prefs, "name", 2);
			writeTaggedField(prefs, "comment", "cmt", 2);
			writeField(prefs, "desc", 2);
			writeTaggedField(prefs, "source", "src", 1);
			// write a link for each URL of this element
			if (prefs.hasKey("url")) {
				ElementNode node;
				// Every stored URL becomes its own link element. writeCommonFields instead writes
				// the single string value of url.
				for (String url : (ArrayList<String>)prefs.getList("url")) {
					node = new ElementNode("link");
					node.addAttribute("href", url);
					writeStartTag(node);
				}
			}
			writeTaggedField(prefs, "icon", "sym", 1);
			writeField(prefs, "type", 1);
			writeField(prefs, "fix", 1);
			writeField(prefs, "sat", 1);
			writeField(prefs, "hdop", 1);
			writeField(prefs, "vdop", 1);
			writeField(prefs, "pdop", 1);
			writeField(prefs, "ageofdgpsdata", 1);
			writeField(prefs, "dgpsid", 1);
			if (options.writePictures && prefs.hasKey("picture")) {
				for (String uri : (ArrayList<String>)prefs.getList("picture")) {
					writeTextElement("picture", uri, false);
				}
			}
		}
	}
	
	/**
	 * Writes the GPX common fields for one waypoint or path.
	 * @param prefs
	 * @throws IOException
	 */
	private void writeCommonFields(PrefStore prefs) throws IOException {
		if (prefs != null) {
			writeField(prefs, "name", 2);
			writeTaggedField(prefs, "comment", "cmt", 2);
			writeField(prefs, "desc", 2);
			writeTaggedField(prefs, "source", "src", 1);
			// write the URL of this element as a link
			if (prefs.hasKey("url")) {
				ElementNode node = new ElementNode("link");
				node.addAttribute("href", prefs.getString("url"));
				writeStartTag(node);
			}
			// number and type follow link, in the order the GPX route and track types require.
			writeField(prefs, "number", 1);
			writeField(prefs, "type", 1);
		}
	}

	/**
	 * Writes the metadata section of a GPX file.
	 * @param prefs
	 * @throws IOException
	 */
	private void writeMetadata(PrefStore prefs) throws IOException {
		if (prefs != null) {
			writeField(prefs, "name", 2);
			writeField(prefs, "desc", 2);
			writeField(prefs, "author", 1);
			writeField(prefs, "copyright", 1);
			// The metadata link always points to the application URL, and time is always the
			// export time, never a value from prefs.
			writeStartTag( new ElementNode("link").addAttribute("href", metadata.appUrl) );
			writeTextElement("time", isoFormat.format(System.currentTimeMillis()), false);
			writeField(prefs, "keywords", 1);
		} else {
			writeStartTag( new ElementNode("link").addAttribute("href", metadata.appUrl) );
			writeTextElement("time", isoFormat.format(System.currentTimeMillis()), false);
		}
	}
	
	/**
	 * Writes a single field from the property data store.
	 * @param prefs
	 * @param name
	 * @param options
	 * @throws IOException 
	 */
	private void writeField(PrefStore prefs, String name, int options) throws IOException {
		writeTaggedField(prefs, name, name, options);
	}
	
	/**
	 * Writes a single field from the property data store (to a named tag identifier).
	 * @param prefs
	 * @param name
	 * @param field
	 * @param options 2: escaped text, or CDATA if the value contains markup; 3: always CDATA; otherwise escaped text
	 * @throws IOException 
	 */
	private void writeTaggedField(PrefStore prefs, String name, String field, int options) throws IOException {
		// A missing key writes nothing. Here options is the int mode parameter, not the
		// GpxWriteOptions field of the same name.
		if (prefs.hasKey(name)) {
			String value = prefs.getString(name);
			if (options == 2) {
				// if the value contains any markup characters
				if ((value.indexOf('<') >= 0) || (value.indexOf('>') >= 0)) {
					writeTextElement(field, value, true);
				} else {
					writeTextElement(field, TextNode.escapeXml(value), false);
				}
			} else if (options == 3) {
				writeTextElement(field, value, true);
			} else {
				writeTextElement(field, TextNode.escapeXml(value), false);
			}
		}
	}
	
	private void writeStartTag(Node node) throws IOException {
		// This writes the whole node, children included, and writeTextElement relies on that. The
		// shared buffer is cleared after every write, so each call starts empty.
		writer.write( node.write(buffer).toString() );
		buffer.setLength(0);
	}
	
	private void writeStartTagLine(Node node) throws IOException {
		// Only start tags are followed by CRLF. End tags and complete elements are written without
		// a line break.
		writer.write( node.writeStart(buffer).append("\r\n").toString() );
		buffer.setLength(0);
	}
	
	private void writeEndTag(Node node) throws IOException {
		writer.write( node.writeEnd(buffer).toString() );
		buffer.setLength(0);
	}
	
	private void writeTextElement(String element, String value, boolean cdata) throws IOException {
		ElementNode node = new ElementNode(element);
		TextNode node2 = new TextNode(value, cdata);
		node.addChild(node2);
		writeStartTag(node);
	}

}
