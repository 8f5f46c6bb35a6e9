/*
 * Reads the app's binary landmark files in two passes. The read methods open a file, check its
 * version, read the fixed header fields that follow a size int, skip any remaining header bytes by
 * that size, and read the attribute block. They return an entry holding only this summary, marked
 * not visible; the waypoint reader instead reads its single point and marks the entry visible. The
 * matching fill methods reopen the file, skip the header and attributes, clear the entry's list
 * and load the stored points or segments. Then they mark the entry visible and record the elapsed
 * milliseconds through setOrder.
 */
package app.landmarks;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * Reads the binary landmark files
 */
public class BinaryFormatLoader {
  /**
   * Accepts versions 1 and 2; version 2 reads the point with readExtended and version 1 with
   * readPlain. The stream is closed on success and before an IOException is rethrown.
   */
  public WptEntry readWaypoints(StorageFile store) throws IOException {
    DataInputStream in = new DataInputStream(new BufferedInputStream(store.openInput(), 8192));
    WptEntry result;
    try {
      int version = in.readInt();
      checkVersion(version, 2, store.getName());
      // The size int counts header bytes after itself, and this reader uses none of them, so all
      // are skipped.
      in.skipBytes(in.readInt());

      // read waypoint
      Feature place = readWaypoint(in, version >= 2);

      result = new WptEntry(store, place);
      // The file version is stored as the entry type, as every reader here does.
      result.setType(version);
      result.setVisible(true);
    } catch (IOException e) {
      in.close();
      throw e;
    }
    in.close();

    return result;
  }

  /**
   * Reads only a set's header: version, size, point count, one position and the set attributes.
   * The entry stays not visible until fillSet loads the points.
   */
  public WaypointEntry readSet(StorageFile store) throws IOException {
    DataInputStream in = new DataInputStream(new BufferedInputStream(store.openInput(), 8192));
    WaypointEntry result;
    try {
      int version = in.readInt();
      checkVersion(version, 2, store.getName());
      int size = in.readInt();
      int wptCount = in.readInt();
      int lat = in.readInt();
      int lng = in.readInt();

      // skip reserved section
      in.skipBytes(size - 12);

      Extensions extensions = readAttributes(in, version >= 2);

      result = new WaypointEntry(store, new PolygonData(extensions));
      result.setType(version);
      result.setPointCount(wptCount);
      // A set header has no timestamp, so the position gets time 0.
      result.setPoint(lat, lng, 0);
      result.setVisible(false);
    } catch (IOException e) {
      in.close();
      throw e;
    }
    in.close();

    return result;
  }

  /**
   * Loads the points of a set whose header readSet already parsed. The version is not checked
   * here; it only picks plain or extended format for attributes and points.
   */
  public void fillSet(WaypointEntry file) throws IOException {
    long start = System.currentTimeMillis();
    DataInputStream in = new DataInputStream(new BufferedInputStream(file.getFile().openInput(), 8192));
    // Clearing first lets fillSet run again without doubling the points.
    file.getWaypointSet().clear();
    try {
      int version = in.readInt();
      in.skipBytes(in.readInt());
      // skip the attributes
      skipHeader(in, version >= 2);

      readWaypointList(in, file.getWaypointSet(), version >= 2);
    } catch (IOException e) {
      in.close();
      throw e;
    }
    in.close();
    long time = System.currentTimeMillis();
    file.setVisible(true);
    // The load time in milliseconds becomes the order value, e.g. a read from 1000 to 1045 stores
    // 45.
    file.setOrder((int) (time - start));
  }

  /**
   * After size come count, lat and lng (4 bytes each), then a timestamp, three doubles and a day
   * stamp (8 bytes each), 52 bytes in all, so size minus 52 is reserved.
   */
  public RouteEntry readRoute(StorageFile file) throws IOException {
    DataInputStream in = new DataInputStream(new BufferedInputStream(file.openInput(), 8192));
    RouteEntry result;
    try {
      int version = in.readInt();
      checkVersion(version, 2, file.getName());
      int size = in.readInt();
      int wptCount = in.readInt();
      int lat = in.readInt();
      int lng = in.readInt();
      long timestamp = in.readLong();
      double avgSpeed = in.readDouble();
      double maxSpeed = in.readDouble();
      double elevationGain = in.readDouble();
      long dayStamp = in.readLong();

      // skip reserved bytes
      in.skipBytes(size - 52);

      Extensions extensions = readAttributes(in, version >= 2);

      result = new RouteEntry(file, new LandmarkData(extensions));
      result.setType(version);
      result.setPointCount(wptCount);
      // Unlike sets and areas, the position carries the header timestamp.
      result.setPoint(lat, lng, timestamp);
      result.setAvgSpeed(avgSpeed);
      result.setMaxSpeed(maxSpeed);
      result.setElevationGain(elevationGain);
      result.setTimestamp(dayStamp);
      result.setVisible(false);
    } catch (IOException e) {
      in.close();
      throw e;
    }
    in.close();

    return result;
  }

  public void fillRoute(RouteEntry file) throws IOException {
    long start = System.currentTimeMillis();
    DataInputStream in = new DataInputStream(new BufferedInputStream(file.getFile().openInput(), 8192));
    file.getRoute().clear();
    try {
      int version = in.readInt();
      in.skipBytes(in.readInt());
      // skip the attributes
      skipHeader(in, version >= 2);

      readWaypointList(in, file.getRoute(), version >= 2);
    } catch (IOException e) {
      in.close();
      throw e;
    }
    in.close();
    long time = System.currentTimeMillis();
    file.setVisible(true);
    file.setOrder((int) (time - start));
  }


  /**
   * The area header holds count, lat, lng, average speed and length, 4+4+4+8+8 = 28 bytes,
   * matching the skip below.
   */
  public AreEntry readArea(StorageFile file) throws IOException {
    DataInputStream in = new DataInputStream(new BufferedInputStream(file.openInput(), 8192));
    AreEntry result;
    try {
      int version = in.readInt();
      checkVersion(version, 2, file.getName());
      int size = in.readInt();
      int wptCount = in.readInt();
      int lat = in.readInt();
      int lng = in.readInt();
      double avgSpeed = in.readDouble();
      double length = in.readDouble();

      // skip reserved bytes
      in.skipBytes(size - 28);

      Extensions extensions = readAttributes(in, version >= 2);

      result = new AreEntry(file, new AreData(extensions));
      result.setType(version);
      result.setPointCount(wptCount);
      result.setPoint(lat, lng, 0);
      result.setAvgSpeed(avgSpeed);
      result.setLength(length);
      result.setVisible(false);
    } catch (IOException e) {
      in.close();
      throw e;
    }
    in.close();

    return result;
  }

  public void fillArea(AreEntry file) throws IOException {
    long start = System.currentTimeMillis();
    DataInputStream in = new DataInputStream(new BufferedInputStream(file.getFile().openInput(), 8192));
    file.getArea().clear();
    try {
      int version = in.readInt();
      in.skipBytes(in.readInt());

      // skip the attributes
      skipHeader(in, version >= 2);

      // Area points are stored as bare locations, so the version only affects how the attributes
      // are skipped.
      readLocations(in, file.getArea());
    } catch (IOException e) {
      in.close();
      throw e;
    }
    in.close();
    long time = System.currentTimeMillis();
    file.setVisible(true);
    file.setOrder((int) (time - start));
  }


  /**
   * Tracks accept versions 1 to 3; version 3 switches attributes and waypoints to the extended
   * format. The header has five ints and five 8-byte values, 60 bytes after size.
   */
  public TrackEntry readTrack(StorageFile file) throws IOException {
    DataInputStream in = new DataInputStream(new BufferedInputStream(file.openInput(), 8192));
    TrackEntry result;
    try {
      int version = in.readInt();
      checkVersion(version, 3, file.getName());
      int size = in.readInt();
      int wptCount = in.readInt();
      int segCount = in.readInt();
      int labelCount = in.readInt();
      int lat = in.readInt();
      int lng = in.readInt();
      long timestamp = in.readLong();
      double avgSpeed = in.readDouble();
      double maxSpeed = in.readDouble();
      double elevationGain = in.readDouble();
      long dayStamp = in.readLong();

      // skip reserved bytes
      in.skipBytes(size - 60);

      Extensions extensions = readAttributes(in, version >= 3);

      result = new TrackEntry(file, new Track(extensions));
      result.setType(version);
      result.setPointCount(wptCount);
      result.setPoint(lat, lng, timestamp);
      result.setWaypointCount(labelCount);
      result.setSegmentCount(segCount);
      result.setAvgSpeed(avgSpeed);
      result.setMaxSpeed(maxSpeed);
      result.setElevationGain(elevationGain);
      result.setTimestamp(dayStamp);
      result.setVisible(false);
    } catch (IOException e) {
      in.close();
      throw e;
    }
    in.close();

    return result;
  }

  public void fillTrack(TrackEntry file) throws IOException {
    long start = System.currentTimeMillis();
    DataInputStream in = new DataInputStream(new BufferedInputStream(file.getFile().openInput(), 8192));
    // Both reset and clear are called before reloading; in the file the waypoint list comes first,
    // then the segments.
    file.getTrack().reset();
    file.getTrack().clear();
    try {
      int version = in.readInt();
      in.skipBytes(in.readInt());
      // skip the attributes
      skipHeader(in, version >= 3);

      // read waypoints
      readWaypointList(in, file.getTrack().getPoints(), version >= 3);
      // Version 1 segments have no attributes, version 2 stores them in PrefStore form and version
      // 3 as Extensions.
      readRoutePoints(in, file.getTrack(), version >= 2, version >= 3);
    } catch (IOException e) {
      in.close();
      throw e;
    }
    in.close();
    long time = System.currentTimeMillis();
    file.setVisible(true);
    file.setOrder((int) (time - start));
  }

  private void checkVersion(int version, int max, String file) throws VersionException {
    // Zero, negative or newer-than-max versions throw VersionException with the file name and both
    // numbers.
    if (version <= 0 || version > max) throw new VersionException(file, version, max);
  }

  private Feature readWaypoint(DataInputStream in, boolean newFormat) throws IOException {
    Feature result;
    if (newFormat) result = Feature.readExtended(in);
    else result = Feature.readPlain(in);
    return result;
  }

  private Extensions readAttributes(DataInputStream in, boolean newVersion) throws IOException {
    Extensions result;
    if (newVersion) result = Extensions.read(in, new Extensions());
    else result = (Extensions) PrefStore.readInto(in, new Extensions());
    return result;
  }

  private void skipHeader(DataInputStream in, boolean newFormat) throws IOException {
    // Must consume the same bytes readAttributes reads, so the point data that follows starts at
    // the right offset.
    if (newFormat) Extensions.skip(in);
    else PrefStore.skipEntries(in);
  }

  private void readWaypointList(DataInputStream in, LabelSet waypoints, boolean extended) throws IOException {
    Feature place;
    // A count of 0 or less reads nothing.
    int count = in.readInt();

    if (!extended) {
      for (int i = 0; i < count; i++) {
        try {
          place = Feature.readPlain(in);
          waypoints.add(place);
        } catch (IOException e) {
          // The missing count relies on the set starting empty: with count 10 and 7 read before
          // end of file, it reports 3 missing. Other IOExceptions pass through unchanged.
          if (e instanceof EOFException) throw new EOFException(count - waypoints.size() + " waypoint(s) is missing!");
          else throw e;
        }
      }
    } else {
      for (int i = 0; i < count; i++) {
        try {
          place = Feature.readExtended(in);
          waypoints.add(place);
        } catch (IOException e) {
          if (e instanceof EOFException) throw new EOFException(count - waypoints.size() + " waypoint(s) is missing!");
          else throw e;
        }
      }
    }
  }

  private void readLocations(DataInputStream in, PathShape target) throws IOException {
    // Used for area points and for each track segment; the target's size gives the missing count
    // in the same way.
    int count = in.readInt();
    for (int i = 0; i < count; i++) {
      try {
        AltitudePoint point = AltitudePoint.read(in);
        target.addNode(point);
      } catch (IOException e) {
        if (e instanceof EOFException) throw new EOFException(count - target.size() + " location(s) is missing!");
        else throw e;
      }
    }
  }

  private void readRoutePoints(DataInputStream in, Track onto, boolean trimmed, boolean newFormat) throws IOException {
    int count = in.readInt();
    for (int i = 0; i < count; i++) {
      readRoutePoint(in, onto, trimmed, newFormat);
    }
  }

  private void readRoutePoint(DataInputStream in, Track onto, boolean trimmed, boolean newFormat) throws IOException {
    // read one segment: its attributes (if stored) followed by its locations
    if (trimmed) {
      if (newFormat) {
        Extensions attribs = Extensions.read(in, new Extensions());
        CategorySegmentData segment = new CategorySegmentData(attribs);
        // The segment joins the track before its locations are read, so an early end of file
        // leaves a partly filled segment in the track.
        onto.add(segment);
        readLocations(in, segment);
      } else {
        Extensions attribs = (Extensions) PrefStore.readInto(in, new Extensions());
        CategorySegmentData segment = new CategorySegmentData(attribs);
        onto.add(segment);
        readLocations(in, segment);
      }
    } else {
      // Version 1 segments get an empty Extensions.
      CategorySegmentData segment = new CategorySegmentData(new Extensions());
      onto.add(segment);
      readLocations(in, segment);
    }
  }

}
