/*
 * Serializes one landmark record at a time into a StorageFile as big-endian binary through
 * DataOutputStream. Each public method that takes an entry stamps the entry's type and delegates
 * to its matching data method. Except for the plain waypoint, that method writes a header of
 * version, record type, point count and first-point longitude and latitude in E7 units (zero when
 * empty), then statistics, creator-stamped extensions and the point lists. Creator name and URL go
 * into a given store through writeCreator and into each record's extensions through withCreator.
 * Lombok's @SneakyThrows lets the data methods rethrow IOException without a throws clause.
 */
package app.landmarks;

import java.io.DataOutputStream;
import java.io.IOException;

import lombok.SneakyThrows;

/**
 * Helper for creating data in archives.
 * @see ArchiveEditor
 */
public class ArchiveWriter {

    /**
     * May be null; then writeCreator and withCreator add no creator keys.
     */
    private final CreatorInfo creatorInfo;

    public ArchiveWriter(final CreatorInfo creatorInfo) {
        this.creatorInfo = creatorInfo;
    }

    public void writeCreator(final PrefStore store) {
        putCreator(store, creatorInfo);
    }

    private void putCreator(final PrefStore store, final CreatorInfo creatorInfo) {
        // Both keys are written together or not at all.
        if (store != null && creatorInfo != null) {
            store.putString("creator", creatorInfo.appName);
            store.putString("creator_url", creatorInfo.appUrl);
        }
    }

    /**
     * Adds the keys in place to the given extensions, or to a new object when none was given. With
     * no creator info the argument comes back unchanged, possibly null. The set, route, area and
     * track writers only write the result, so a new object made here is not attached to those
     * records, while writeWaypointData stores it back.
     */
    private Extensions withCreator(Extensions extensions) {
        if (this.creatorInfo != null) {
            if (extensions == null) {
                extensions = new Extensions();
            }
            putCreator(extensions, this.creatorInfo);
        }
        return extensions;
    }

    public void writeWaypoint(WptEntry wpt) {
        // The stamp is what BaseEntry.getStatus reports. Waypoint, set, route and area entries get
        // 2 and tracks get 3, matching the version ints written.
        wpt.setType(2);
        writeWaypointData(wpt.getFile(), wpt.getWaypoint());
    }

    @SneakyThrows
    public void writeWaypointData(StorageFile sfile, Feature wpt) {
        DataOutputStream ds = new DataOutputStream(sfile.openOutput());
        try {
            ds.writeInt(2);                                          // version
            // The waypoint header is only the version and a zero int, with no count or location;
            // Feature.write supplies the rest.
            ds.writeInt(0);
            // Storing the result back leaves the creator keys on the in-memory waypoint as well.
            wpt.setExtensions(withCreator(wpt.getExtensions()));
            Feature.write(ds, wpt);
            ds.flush();
        } catch (IOException e) {
            ds.close();
            throw e;
        }
        ds.close();
    }

    public void writeWaypointSet(WaypointEntry wps) {
        wps.setType(2);
        writeWaypointList(wps.getFile(), wps.getWaypointSet());
    }

    @SneakyThrows
    public void writeWaypointList(StorageFile sfile, final LabelSet wpset) {
        DataOutputStream ds = new DataOutputStream(sfile.openOutput());
        final int size = wpset.size();
        try {
            ds.writeInt(2);                                          // version
            ds.writeInt(12);                                         // type
            ds.writeInt(size);                                       // points
            // getFirst is only reached when size is positive, so an empty set writes 0 for both
            // coordinates.
            ds.writeInt(size > 0 ? wpset.getFirst().getLonE7() : 0);    // location.x
            ds.writeInt(size > 0 ? wpset.getFirst().getLatE7() : 0);    // location.y

            Extensions.write(ds, withCreator(wpset.getExtensions()));

            // Repeats the count as a prefix before the features.
            writeWaypoints(ds, wpset);
            ds.flush();
        } catch (IOException e) {
            ds.close();
            throw e;
        }
        ds.close();
    }

    public void writeRoute(RouteEntry route) {
        route.setType(2);
        writeRouteData(route.getFile(), route.getRoute(), route);
    }

    @SneakyThrows
    public void writeRouteData(StorageFile sfile, LandmarkData route, RouteEntry entry) {
        // These defaults stay when the route is empty, is not measurable or the split throws.
        // Failures are only logged and the file is still written, with gain NaN and max speed 0.
        double maxSpeed = 0, elevationGain = Double.NaN;
        int size = route.size();
        if (size > 0 && route.isMeasurable()) {
            try {
                FilterResult stats = SegmentFilters.split(route, FilterSettings.DEFAULT);
                elevationGain = stats.getTotalGain();
                maxSpeed = stats.getMaxSpeed();
            }
            catch (Throwable e) {
                AppLog.logSilentException(this, e, "writeRoute");
            }
        }

        // ArchiveEditor passes null, so the records it adds keep these statistics only in the
        // file.
        if (entry != null) {
            entry.setElevationGain(elevationGain);
            entry.setMaxSpeed(maxSpeed);
        }

        // The stream is opened only after the statistics step, so a failing split never leaves an
        // output open.
        DataOutputStream ds = new DataOutputStream(sfile.openOutput());
        try {
            ds.writeInt(2);                                          // version
            ds.writeInt(52);                                         // type
            ds.writeInt(size);                                       // points
            ds.writeInt(size > 0 ? route.getFirst().getLonE7() : 0);    // location.x
            ds.writeInt(size > 0 ? route.getFirst().getLatE7() : 0);    // location.y
            ds.writeLong(size > 0 ? route.getFirst().getTimestamp() : 0);   // location.timestamp
            ds.writeDouble(route.getLength());                       // route length
            ds.writeDouble(maxSpeed);                                // max speed
            ds.writeDouble(elevationGain);                           // elevation gain
            ds.writeLong(route.getTimestamp());                      // creation timestamp

            Extensions.write(ds, withCreator(route.getExtensions()));

            writeWaypoints(ds, route);
            ds.flush();
        } catch (IOException e) {
            ds.close();
            throw e;
        }
        ds.close();
    }

    public void writeAre(AreEntry are) {
        are.setType(2);
        writePoi(are.getFile(), are.getArea());
    }

    @SneakyThrows
    public void writePoi(StorageFile sfile, AreData poi) {
        DataOutputStream ds = new DataOutputStream(sfile.openOutput());
        int size = poi.size();
        try {
            ds.writeInt(2);                                          // version
            ds.writeInt(28);                                         // type
            ds.writeInt(size);                                       // points
            ds.writeInt(size > 0 ? poi.getFirst().getLonE7() : 0);      // location.x
            ds.writeInt(size > 0 ? poi.getFirst().getLatE7() : 0);      // location.y
            ds.writeDouble(poi.getLength());                         // perimeter length
            ds.writeDouble(poi.getArea());                           // area

            Extensions.write(ds, withCreator(poi.getExtensions()));

            // Area points are written as AltitudePoint records through writePoints, not as
            // features.
            writePoints(ds, poi);
            ds.flush();
        } catch (IOException e) {
            ds.close();
            throw e;
        }
        ds.close();
    }

    public void writeTrack(TrackEntry trk) {
        trk.setType(3);
        writeTrackData(trk.getFile(), trk.getTrack(), trk);
    }

    @SneakyThrows
    public void writeTrackData(StorageFile sfile, Track track, TrackEntry entry) {
        // Same statistics handling as writeRouteData: gain is NaN and max speed 0 unless the split
        // succeeds.
        double maxSpeed = 0, elevationGain = Double.NaN;
        int size = track.size();
        if (size > 0 && track.isMeasurable()) {
            try {
                FilterResult stats = SegmentFilters.split(track, FilterSettings.DEFAULT);
                elevationGain = stats.getTotalGain();
                maxSpeed = stats.getMaxSpeed();
            }
            catch (Throwable e) {
                AppLog.logSilentException(this, e, "writeTrack");
            }
        }

        if (entry != null) {
            entry.setElevationGain(elevationGain);
            entry.setMaxSpeed(maxSpeed);
        }

        DataOutputStream ds = new DataOutputStream(sfile.openOutput());
        try {
            // Track layout: version 3, type 60, size, segment count, waypoint count, first
            // lon/lat/timestamp, length, max speed, gain, creation timestamp, extensions, the
            // waypoints, segments. The segment count appears here and again before the segment list.
            ds.writeInt(3);                                          // version
            ds.writeInt(60);                                         // type
            ds.writeInt(size);                                       // points
            ds.writeInt(track.getSegments().size());                 // segments
            ds.writeInt(track.getPoints().size());                   // waypoints
            ds.writeInt(size > 0 ? track.getFirst().getLonE7() : 0);    // location.x
            ds.writeInt(size > 0 ? track.getFirst().getLatE7() : 0);    // location.y
            ds.writeLong(size > 0 ? track.getFirst().getTimestamp() : 0);   // location.timestamp
            ds.writeDouble(track.getLength());                       // route length
            ds.writeDouble(maxSpeed);                                // max speed
            ds.writeDouble(elevationGain);                           // elevation gain
            ds.writeLong(track.getTimestamp());                      // creation timestamp

            Extensions.write(ds, withCreator(track.getExtensions()));

            // Writes the waypoint count again as a prefix; the segments then follow with their own
            // repeated count.
            writeWaypoints(ds, track.getPoints());
            writeSegments(ds, track);
            ds.flush();
        } catch (IOException e) {
            ds.close();
            throw e;
        }
        ds.close();
    }

    private void writeWaypoints(final DataOutputStream ds, LabelSet saved) throws IOException {
        // -1 marks an absent list and 0 an empty one. For example, three features give 3 followed
        // by three Feature records, and null gives -1 alone.
        ds.writeInt(saved == null ? -1 : saved.size());
        if (saved != null) {
            for (Feature ref : saved.getItems()) {
                Feature.write(ds, ref);
            }
        }
    }

    private void writeSegments(DataOutputStream ds, Track track) throws IOException {
        ds.writeInt(track.getSegments().size());   // segments

        for (CategorySegmentData segment : track.getSegments()) {
            writeSegment(ds, segment);
        }
    }

    private void writeSegment(final DataOutputStream ds, final CategorySegmentData segment) throws IOException {
        // Segment extensions are written as they are, without creator keys.
        Extensions.write(ds, segment.getExtensions());  // extensions
        writePoints(ds, segment);
    }

    private void writePoints(final DataOutputStream ds, final LandmarkNode points) throws IOException {
        // Uses the same -1 convention for a null point list as writeWaypoints.
        ds.writeInt(points == null ? -1 : points.size());   // points
        if (points != null) {
            for (AltitudePoint point : points.getMembers()) {
                AltitudePoint.write(ds, point);
            }
        }
    }

}
