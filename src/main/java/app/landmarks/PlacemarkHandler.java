/*
 * Builds the geometry of one placemark from start-tag, text and end-tag events and writes it out.
 * Each event goes first to an active StyleHandler, then to an active ExtendedDataHandler, and only
 * then to the geometry being built; a style or extended-data parser stays active until its own end
 * tag reports it finished. Points are handed to the current geometry container as pending, while
 * lines, rings, tracks and polygons are wrapped in entries and written to the output when the
 * placemark's style accepts them. A multigeometry swaps in a MultiGeometryHandler as the container
 * until the outermost one closes, and the closing placemark tag resets the builders and flushes
 * styles.
 */
package app.landmarks;

import java.io.IOException;
import java.util.StringTokenizer;

public class PlacemarkHandler {
  private final ArchiveWriter output;
  private final KmlImporter parseContext;
  private final IsoDateParser factory;
  private final boolean hasKmz;
  private final FeatureContent content;
  private final PlacemarkHolder placemark;

  /**
   * Each builder below is non-null only between its start and end tag; onTagText and onTagEnd test
   * them in a fixed order, so the first non-null one receives the event.
   */
  private Feature point = null;
  private Track line = null;
  private AreData ring = null;


  private DefaultRelation multiGeometry = null;
  private Track multiTrack = null;
  private CategorySegmentData track = null;
  /**
   * Index of the next gx:coord within the current track; coords fill the points already created by
   * when elements, in order.
   */
  private int trackIndex = 0;
  private MultiPolygonBuilder polygon = null;
  /**
   * Defaults to true, so a linear ring in a polygon without any boundary element is added as
   * outer.
   */
  private boolean inOuterBoundary = true;
  private StyleHandler styleParser = null;
  private ExtendedDataHandler extParser = null;
  /**
   * Counts each valid geometry produced, whether or not applyStyle lets it be written.
   */
  private int placemarkCount = 0;
  private StyleContainer geometryHandler;

  private PlacemarkHandler(KmlImporter parseContext, ArchiveWriter output, FeatureContent source, StyleContainer geometryHandler) {
    this.output = output;
    this.parseContext = parseContext;
    this.hasKmz = this.parseContext.getOptions().verbose;
    this.factory = parseContext.getStyles();
    this.content = source;
    this.placemark = new PlacemarkHolder(output, geometryHandler);
    this.geometryHandler = geometryHandler;
  }

  public static boolean isPlacemark(String tag) {
    return (tag.equals("placemark"));
  }

  public static PlacemarkHandler create(KmlImporter parseContext, ArchiveWriter output, FeatureContent source, StyleContainer geometryHandler) {
    return new PlacemarkHandler(parseContext, output, source, geometryHandler);
  }

  public int getPlacemarkCount() {
    return this.placemarkCount;
  }

  public void onStartTag(String tag, AttributeSet2 attrs) throws IOException {
    if (this.styleParser != null) {
      styleParser.onStartTag(tag, attrs);
    }
    else if (extParser != null) {
      extParser.onStartTag(tag, attrs);
    }
    else {
      //
      // ENTERING PLACEMARK PROPERTY DEFINITIONS
      //
      if (tag.equals("point")) {
        this.point = new Feature(new AltitudePoint(), this.placemark.getAttributes());
      }
      else if (tag.equals("linestring")) {
        this.line = new Track(this.placemark.getAttributes());
      }
      else if (tag.equals("linearring")) {
        this.ring = new AreData(this.placemark.getAttributes());
      }
      else if (tag.equals("gx:multitrack")) {
        // Starting a multitrack clears any track, so its gx:track children become segments of this
        // one Track.
        this.multiTrack = new Track(this.placemark.getAttributes());
        this.track = null;
      }
      else if (tag.equals("gx:track")) {
        this.track = new CategorySegmentData();
        this.trackIndex = 0;
      }
      else if (tag.equals("polygon")) {
        polygon = new MultiPolygonBuilder();
        inOuterBoundary = true;
      }
      else if (tag.equals("multigeometry")) {
        // Nested multigeometries are chained under their parent relation; only the outermost one
        // wraps the current container in a MultiGeometryHandler.
        if (multiGeometry != null) {
          DefaultRelation parent = multiGeometry;
          multiGeometry = new DefaultRelation();
          parent.addNested(multiGeometry);
        }
        else {
          multiGeometry = new DefaultRelation();
          this.geometryHandler = new MultiGeometryHandler(this.output, this.geometryHandler);
        }
      }
      else if (polygon != null) {
        if (tag.equals("outerboundaryis")) {
          this.inOuterBoundary = true;
        }
        else if (tag.equals("innerboundaryis")) {
          this.inOuterBoundary = false;
        }
      }
      //
      // ENTERING PLACEMARK STYLE DEFINITIONS
      //
      else if (StyleHandler.isStyleTag(tag)) {
        this.styleParser = StyleHandler.create(this.content, tag, attrs);
      }
      else if (ExtendedDataHandler.isExtendedDataTag(tag)) {
        this.extParser = ExtendedDataHandler.create(this.content, this.placemark.getAttributes());
      }
    }
  }

  public void onTagText(String tag, String text) {
    if (styleParser != null) {
      styleParser.onTagText(tag, text);
    }
    else if (extParser != null) {
      extParser.onText(tag, text);
    }
    else if (this.point != null) {
      handlePointText(tag, text, this.point);
    }
    else if (this.line != null) {
      handleRingText(tag, text, this.line);
    }
    else if (this.ring != null) {
      handleRingText(tag, text, this.ring);
    }
    else if (this.track != null) {
      handleTrackText(tag, text, this.track);
    }
    else if (this.multiGeometry == null) {
      // Outside any geometry, metadata is routed by the parser's current source name: placemark
      // content goes through FeatureContent, and a when inside a timestamp becomes the "date"
      // attribute.
      String name = this.parseContext.getSourceName();
      if (StringUtils.equalsNullSafe(name, "placemark")) {
        this.content.handleMetadataText(tag, text, this.placemark);
      }
      else if (StringUtils.equalsNullSafe(name, "timestamp")) {
        if (tag.equals("when")) {
          this.placemark.getAttributes().putString("date", text);
        }
      }
    }
  }

  public boolean onTagEnd(String tag) throws IOException {
    boolean finished = false;
    if (this.styleParser != null) {
      if (this.styleParser.onTagEnd(tag)) {
        StyleSelector style = this.styleParser.getResult();
        if (style != null) {
          this.placemark.addSelector(style);
        }
        else {
          AppLog.logSilentConcern(this, "_onTagEnd", "failed to add style '" + style + "' to '" + this.placemark + "'");
        }

        this.styleParser = null;
      }
    }
    else if (extParser != null) {
      if (extParser.onEndTag(tag)) {
        extParser = null;
      }
    }
    else if (this.point != null) {
      if (tag.equals("point")) {
        // An invalid location drops the point without counting it. A "date" value that parses to a
        // positive time becomes the point's timestamp and is then removed from the point's
        // metadata; a value parsing to 0 or less stays as text.
        if (this.point.getLocation().isValid()) {
          if (this.point.getMetadata().hasKey("date")) {
            long millis = this.factory.parseDate(this.point.getMetadata().getString("date"));
            if (millis > 0L) {
              this.point.getLocation().setTimestamp(millis);
              this.point.getMetadata().remove("date");
            }
          }

          this.geometryHandler.addPending(this.placemark, this.point);
          this.placemarkCount += 1;
        }

        this.point = null;
      }
    }
    else if (this.line != null) {
      if (tag.equals("linestring")) {
        if (this.line.isValid()) {
          // Lines and tracks use the byte 104 and areas 105 with the container's store; applyStyle
          // gets 1 for lines and 2 for areas, and the entry is written only when it returns true.
          TrackEntry entry = new TrackEntry(EntryHandle.of(this.geometryHandler.getStore(), (byte) 104), this.line);
          if (this.placemark.applyStyle(entry, 1)) {
            this.output.writeTrack(entry);
          }
          this.placemarkCount++;
        }

        this.line = null;
      }
    }
    else if (this.ring != null) {
      if (tag.equals("linearring")) {
        if (this.ring.isValid()) {
          // Inside a polygon the ring goes to the builder instead of the output, as outer or inner
          // boundary according to the last boundary tag; a ring standing alone is written as an
          // area.
          if (this.polygon != null) {
            if (this.inOuterBoundary) {
              this.polygon.addOuter(this.ring);
            }
            else {
              this.polygon.addInner(this.ring);
            }
          }
          else {
            AreEntry entry = new AreEntry(EntryHandle.of(this.geometryHandler.getStore(), (byte) 105), ring);
            if (this.placemark.applyStyle(entry, 2)) {
              this.output.writeAre(entry);
            }
          }

          this.placemarkCount++;
        }

        this.ring = null;
      }
    }
    else if (this.track != null) {
      if (tag.equals("gx:track")) {
        // clean up invalid points in the track
        for (int i = this.track.size() - 1; i >= 0; i--) {
          if (!this.track.nodeAt(i).isValid()) {
            this.track.removePoint(this.track.nodeAt(i));
          }
        }

        if (this.track.isValid()) {
          // the track was complete...
          if (this.multiTrack != null) {
            this.multiTrack.addSegment(this.track);
          }
          else {
            Track multiTrack = new Track(this.placemark.getAttributes());
            multiTrack.addSegment(this.track);
            TrackEntry entry = new TrackEntry(EntryHandle.of(this.geometryHandler.getStore(), (byte) 104), multiTrack);
            if (this.placemark.applyStyle(entry, 1)) {
              this.output.writeTrack(entry);
            }
            this.placemarkCount++;
          }
        }

        track = null;
      }
    }
    else if (this.polygon != null) {
      if (tag.equals("polygon")) {
        // When inner boundaries were added, the built area gets "style:area" set to "S"; a null or
        // invalid build writes and counts nothing.
        boolean hasHoles = this.polygon.hasInners();
        AreData aoi = this.polygon.build();
        if (aoi != null) {
          if (aoi.isValid()) {
            aoi.setAttributes(this.placemark.getAttributes());
            if (hasHoles) {
              aoi.getMetadata().putString("style:area", Character.toString('S'));
            }

            AreEntry entry = new AreEntry(EntryHandle.of(this.geometryHandler.getStore(), (byte) 105), aoi);
            if (this.placemark.applyStyle(entry, 2)) {
              this.output.writeAre(entry);
            }
            this.placemarkCount++;
          }
        }

        this.polygon = null;
      }
    }
    else if (this.multiTrack != null) {
      if (tag.equals("gx:multitrack")) {
        // A multitrack whose every track failed validation has no segments and writes nothing.
        if (this.multiTrack.getSegments().size() > 0) {
          TrackEntry entry = new TrackEntry(EntryHandle.of(this.geometryHandler.getStore(), (byte) 104), this.multiTrack);
          if (this.placemark.applyStyle(entry, 1)) {
            this.output.writeTrack(entry);
          }

          this.placemarkCount++;
        }

        this.multiTrack = null;
      }
    }
    else if (this.multiGeometry != null) {
      if (tag.equals("multigeometry")) {
        // Steps back to the enclosing relation; reaching null means the outermost multigeometry
        // has closed, so the container gets the placemark's attributes, is finished, and is
        // replaced by its parent.
        this.multiGeometry = this.multiGeometry.getParent();
        if (this.multiGeometry == null) {
          // this is a multi-geometry group
          this.geometryHandler.getMetadata().putAll(this.placemark.getAttributes());
          geometryHandler.finish();
          this.geometryHandler = this.geometryHandler.getParent();
        }
      }
    }
    else if (tag.equals("placemark")) {
      // Clears the point, line, ring and track builders and the multigeometry chain, flushes
      // collected styles and reports the placemark finished.
      this.point = null;
      this.line = null;
      this.ring = null;
      this.multiTrack = null;
      this.track = null;
      this.multiGeometry = null;
      this.placemark.flushStyles();
      finished = true;
    }

    return finished;
  }

  private void handlePointText(String tag, String text, Feature pt) {
    if (tag.equals("coordinates")) {
      parsePoint(text, pt.getLocation());
    }
  }

  private void handleRingText(String tag, String text, PathShape list) {
    if (tag.equals("coordinates")) {
      parseCoordinates(text, list);
    }
  }

  private void handleTrackText(String tag, String text, CategorySegmentData track) {
    if (tag.equals("when")) {
      AltitudePoint pt = new AltitudePoint();
      // Each when element appends a new point holding only a timestamp; the gx:coord elements then
      // fill in positions by index.
      pt.setTimestampWithRollover(factory.parseDate(text), hasKmz);
      track.addPoint(pt);
    }
    else if (tag.equals("gx:coord")) {
      try {
        // With more coords than when elements, each extra coord becomes a new point, kept only if
        // valid. For example with 2 whens and 3 coords, indexes 0 and 1 fill existing points and
        // index 2 appends one.
        if (this.trackIndex >= track.size()) {
          AltitudePoint pt = new AltitudePoint();
          parseTrackPoint(text, pt);
          if (pt.isValid()) {
            track.addPoint(pt);
          }
        }
        else {
          parseTrackPoint(text, track.nodeAt(this.trackIndex));
        }
      } catch (Throwable t) {
        AppLog.logSilentConcern(this, "_onTrackSegmentContentText", "failed to match a 'gx:coord' element to a valid location");
      }

      // The index advances even after a failed parse, so later coords stay aligned with their when
      // elements.
      this.trackIndex++;
    }
  }

  private void parsePoint(String text, AltitudePoint pt) {
    try {
      // Expects one comma-separated tuple; a third value that is present and not 0 is passed to
      // applyScale, so "10,20,0" sets only the position.
      String[] coordinates = text.split(",");
      if (coordinates.length > 1) {
        pt.setLatLon(NumberUtil.parseDouble(coordinates[0]), NumberUtil.parseDouble(coordinates[1]));
        if (coordinates.length > 2) {
          float altitude = NumberUtil.parseFloat(coordinates[2]);
          if (altitude != 0) {
            this.parseContext.getOptions().applyScale(pt, altitude);
          }
        }
      }
    } catch (Throwable t) {
      AppLog.logSilentConcern(this, "_doParsePointCoordinate", "failed to parse point '" + text + "': " + AppLog.describe(t));
    }
  }

  private void parseCoordinates(String text, PathShape list) {
    StringTokenizer st = new StringTokenizer(text);
    // Each whitespace-separated tuple is parsed inside its own try, so a bad tuple is logged and
    // skipped while the rest are kept; for "1,2,0 x 3,4,10" nodes come from the first and third
    // tuples, and only the third goes through applyScale.
    while (st.hasMoreTokens()) {
      try {
        String geopart = st.nextToken();
        String[] geoparts = geopart.split(",");
        if (geoparts.length > 1) {
          AltitudePoint pt = new AltitudePoint(NumberUtil.parseDouble(geoparts[0]), NumberUtil.parseDouble(geoparts[1]));
          if (geoparts.length > 2) {
            float altitude = NumberUtil.parseFloat(geoparts[2]);
            if (altitude != 0) {
              this.parseContext.getOptions().applyScale(pt, altitude);
            }
          }
          list.addNode(pt);
        }
      } catch (Throwable t) {
        AppLog.logSilentConcern(this, "_doParseGeometryCoordinates", "failed to parse geometry point '" + text + "': " + AppLog.describe(t));
      }
    }
  }

  private void parseTrackPoint(String text, AltitudePoint pt) {
    try {
      // Track coordinates are space-separated, unlike the comma tuples elsewhere; the timestamp
      // read before setLatLon is set again afterwards so the time from the when element stays on
      // the point.
      String[] coordinates = text.split(" ");
      if (coordinates.length > 1) {
        long millis = pt.getTimestamp();
        pt.setLatLon(NumberUtil.parseDouble(coordinates[0]), NumberUtil.parseDouble(coordinates[1]));
        if (coordinates.length > 2) {
          double altitude = NumberUtil.parseFloat(coordinates[2]);
          pt.setAltitude((float) altitude);
        }
        pt.setTimestamp(millis);
      }
    } catch (Throwable t) {
      AppLog.logSilentConcern(this, "_doParseTrackCoordinate", "failed to parse track point '" + text + "': " + AppLog.describe(t));
    }
  }
}
