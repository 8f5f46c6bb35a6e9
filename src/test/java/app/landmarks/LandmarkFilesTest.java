/*
 * Builds one landmark of each kind, with attributes of every value type and points that alternate
 * optional fields. Each is saved through LandmarkFileWriter or ArchiveEditor, read back from disk
 * after its cache entry is dropped, and compared field by field with the assertSame helpers. The
 * builders and assertions are static and package-visible, so LandmarkFileErrorsTest reuses
 * track(). The last test walks a plain folder with only other files enabled. It checks that an
 * archive and a plain file are each reported once.
 */
package app.landmarks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's own landmark files: .wpt, .set, .rte, .trk and .are saved as the app saves an edited
 * landmark (LandmarkFileWriter) and read back as it opens one (FormatRegistry), and the same
 * records inside an .ldk with a folder, saved as the displayed landmarks are (ArchiveEditor).
 */
@RunWith(RobolectricTestRunner.class)
public class LandmarkFilesTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private static final CreatorInfo CREATOR = new CreatorInfo("test", "Test 1.0", "http://localhost/");

  /**
   * The index i sets the fields: altitude 1234 + i mm and timestamp base + i seconds. Only odd i
   * adds quality and accuracy. So i=1 gives 1235, 1_600_000_001_000, quality 3 and accuracy 4500,
   * while i=0 leaves quality and accuracy unset.
   */
  static AltitudePoint point(double lon, double lat, int i) {
    AltitudePoint point = new AltitudePoint(lon, lat);
    point.setAltitudeMm(1234 + i);
    point.setTimestamp(1_600_000_000_000L + i * 1000);
    if (i % 2 == 1) {
      point.setQuality(3);
      point.setAccuracy(4500);
    }
    return point;
  }

  /** Attributes of every type the files keep. */
  static Extensions attributes(String name) {
    // There is one key for each value type the files store: string, double, long, boolean and byte
    // array. The "desc" string is derived from the name, so attributes from different builders
    // differ.
    Extensions attributes = new Extensions(name);
    attributes.putString("desc", name + " described");
    attributes.putDouble("heading", 12.5);
    attributes.putLong("visits", 3);
    attributes.putBoolean("locked", true);
    attributes.putBytes("icon", new byte[] {1, 2, 3});
    return attributes;
  }

  static Feature waypoint(double lon, double lat, String name) {
    // Waypoints always use i=1, so each one carries quality and accuracy.
    return new Feature(point(lon, lat, 1), attributes(name));
  }

  static PolygonData set() {
    PolygonData set = new PolygonData(attributes("Set"));
    set.add(waypoint(1, 2, "first"));
    Feature cache = waypoint(3, 4, "second");
    // a geocache's data, as the GPX import keeps it: not stored in the file
    cache.getExtensions().getOrCreateTag("groundspeak").putString("owner_id", "7");
    // assertSameAttributes skips PrefStore values, so a nested tag like this is neither compared
    // nor counted.
    set.add(cache);
    return set;
  }

  static LandmarkData route() {
    LandmarkData route = new LandmarkData(attributes("Route"));
    // Points for i = 0, 1, 2 are (5, 5), (5.5, 5.25) and (6, 5.5). Altitude and optional fields
    // vary with i.
    for (int i = 0; i < 3; i++)
      route.addNode(point(5 + i * 0.5, 5 + i * 0.25, i));
    return route;
  }

  static Track track() {
    Track track = new Track(attributes("Track"));
    // The first segment gets three points at latitude 20. After startSegment, two more go into a
    // second segment. That makes 5 points in 2 segments plus 1 waypoint, the counts the header
    // must report.
    for (int i = 0; i < 3; i++)
      track.addNode(point(10 + i * 0.01, 20, i));
    // The two segments get different attributes, a colour and a name, so a mixed-up segment order
    // would fail assertSameTrack.
    track.getLastSegment().getExtensions().putLong("color", 0xff0000);
    track.startSegment();
    track.addNode(point(11, 21, 3));
    track.addNode(point(11.01, 21, 4));
    track.getLastSegment().getExtensions().setName("second segment");
    track.getPoints().add(waypoint(10.5, 20.5, "on the way"));
    return track;
  }

  static AreData area() {
    AreData area = new AreData(attributes("Area"));
    area.addNode(point(0, 0, 0));
    area.addNode(point(0, 1, 1));
    area.addNode(point(1, 1, 2));
    return area;
  }

  static void assertSameAttributes(Extensions expected, Extensions actual) {
    // Only non-PrefStore keys are counted. Requiring the same key count in actual catches an extra
    // key read back as well as a missing one.
    int stored = 0;
    for (Object key : expected.keys()) {
      Object value = expected.getObject((String) key);
      if (value instanceof PrefStore) continue;
      stored++;
      // Arrays are compared by content; assertEquals on two arrays would compare identity and fail
      // for equal bytes.
      if (value instanceof byte[]) assertArrayEquals((byte[]) value, actual.getBytes((String) key));
      else assertEquals(key.toString(), value, actual.getObject((String) key));
    }
    assertEquals(stored, actual.keys().size());
  }

  static void assertSamePoint(AltitudePoint expected, AltitudePoint actual) {
    // Coordinates are compared as stored E7 integers, so no tolerance is needed and any rounding
    // difference fails.
    assertEquals(expected.getLonE7(), actual.getLonE7());
    assertEquals(expected.getLatE7(), actual.getLatE7());
    assertEquals(expected.getAltitudeMm(), actual.getAltitudeMm());
    assertEquals(expected.getTimestamp(), actual.getTimestamp());
    assertEquals(expected.getQuality(), actual.getQuality());
    assertEquals(expected.getAccuracyMm(), actual.getAccuracyMm());
  }

  static void assertSameWaypoint(Feature expected, Feature actual) {
    assertEquals(expected.getName(), actual.getName());
    assertSameAttributes(expected.getExtensions(), actual.getExtensions());
    assertSamePoint(expected.getLocation(), actual.getLocation());
  }

  static void assertSameSet(PolygonData expected, PolygonData actual) {
    assertSameAttributes(expected.getExtensions(), actual.getExtensions());
    assertEquals(expected.size(), actual.size());
    for (int i = 0; i < expected.size(); i++)
      assertSameWaypoint(expected.getItems().get(i), actual.getItems().get(i));
  }

  static void assertSamePoints(LandmarkNode expected, LandmarkNode actual) {
    assertEquals(expected.size(), actual.size());
    for (int i = 0; i < expected.size(); i++)
      assertSamePoint(expected.nodeAt(i), actual.nodeAt(i));
  }

  static void assertSameTrack(Track expected, Track actual) {
    assertSameAttributes(expected.getExtensions(), actual.getExtensions());
    // The segment count is fixed at 2 rather than taken from expected, so this helper fits only
    // tracks made by track().
    assertEquals(2, actual.getSegments().size());
    for (int s = 0; s < 2; s++) {
      assertSameAttributes(expected.getSegments().get(s).getExtensions(), actual.getSegments().get(s).getExtensions());
      assertSamePoints(expected.getSegments().get(s), actual.getSegments().get(s));
    }
    assertSameSet(expected.getPoints(), actual.getPoints());
  }

  /** Reads the file again, not the entry the writer left in the item cache. */
  static BaseEntry read(StorageFile file) throws IOException {
    // Dropping the cache by URI makes loadDetected parse the file rather than return the entry
    // that was just written.
    ItemCache.removeCachedItem(file.getUri());
    return FormatRegistry.loadDetected(file);
  }

  /**
   * The entry's own file is returned, so each test reads back through the same handle it wrote
   * with.
   */
  private static StorageFile save(BaseEntry entry) throws IOException {
    LandmarkFileWriter.writeOrThrow(entry);
    return entry.getFile();
  }

  private StorageFile file(String name) {
    return LocalFile.forFile(new File(folder.getRoot(), name));
  }

  @Test
  public void nativeFilesReadBackWhatTheAppSaved() throws IOException {
    Feature wpt = waypoint(7, 8, "Waypoint");
    PolygonData set = set();
    LandmarkData route = route();
    Track track = track();
    AreData area = area();
    StorageFile wptFile = save(new WptEntry(file("a.wpt"), wpt));
    StorageFile setFile = save(new WaypointEntry(file("a.set"), set));
    StorageFile routeFile = save(new RouteEntry(file("a.rte"), route));
    StorageFile trackFile = save(new TrackEntry(file("a.trk"), track));
    StorageFile areaFile = save(new AreEntry(file("a.are"), area));

    Feature wptRead = ((WptEntry) read(wptFile)).getWaypoint();
    assertSameWaypoint(wpt, wptRead);

    assertSameSet(set, ((WaypointEntry) read(setFile)).getWaypointSet());

    RouteEntry routeRead = (RouteEntry) read(routeFile);
    assertSameAttributes(route.getExtensions(), routeRead.getRoute().getExtensions());
    assertSamePoints(route, routeRead.getRoute());
    // the header keeps what a listing shows without reading the points
    assertEquals(route.getLength(), routeRead.getAvgSpeed(), 1e-9);
    // The route header reports its length through getAvgSpeed, and it holds the point count
    // without the points being read.
    assertEquals(3, routeRead.getPointCount());

    TrackEntry trackRead = (TrackEntry) read(trackFile);
    assertSameTrack(track, trackRead.getTrack());
    assertEquals(5, trackRead.getPointCount());
    assertEquals(2, trackRead.getSegmentCount());
    assertEquals(1, trackRead.getWaypointCount());
    // The track header's location timestamp is that of the first point (i=0), 1_600_000_000_000.
    assertEquals(1_600_000_000_000L, trackRead.getLocation().getTimestamp());

    AreEntry areaRead = (AreEntry) read(areaFile);
    assertSameAttributes(area.getExtensions(), areaRead.getArea().getExtensions());
    assertSamePoints(area, areaRead.getArea());
    // For an area, the header reports the shape's length through getAvgSpeed and its area through
    // getLength.
    assertEquals(area.getLength(), areaRead.getAvgSpeed(), 1e-9);
    assertEquals(area.getArea(), areaRead.getLength(), 1e-9);
  }

  @Test
  public void archiveWithFolderReadsBackItsRecords() throws IOException {
    File ldk = new File(folder.getRoot(), "saved.ldk");
    Feature wpt = waypoint(7, 8, "At the top");
    PolygonData set = set();
    LandmarkData route = route();
    Track track = track();
    AreData area = area();
    ArchiveEditor editor = new ArchiveEditor(ldk, CREATOR);
    // The waypoint is added before setDescription, so it sits at the archive's top level. The
    // later records go into the Trip folder, giving 1 top-level file and 4 in the folder.
    editor.addWaypoint(wpt);
    editor.setDescription("Trip");
    editor.addWaypointList(set);
    editor.addRoute(route);
    editor.addTrack(track);
    editor.addAre(area);
    editor.goUp();

    ItemCache.removeCachedItem(ldk.getAbsolutePath());
    Archive archive = ArchiveFiles.openArchive(ldk);
    // "Test 1.0" is CREATOR's second argument, read back from the archive's store.
    assertEquals("Test 1.0", archive.getStore().getString("creator"));
    ArchiveNode2 root = ArchiveNode2.of(archive.getRootNode());
    StorageFile[] top = root.listFiles();
    assertEquals(1, top.length);
    assertSameWaypoint(wpt, ((WptEntry) read(top[0])).getWaypoint());

    StorageFolder[] folders = root.listFolders();
    assertEquals(1, folders.length);
    assertEquals("Trip", folders[0].getName());
    StorageFile[] files = folders[0].listFiles();
    assertEquals(4, files.length);
    // The folder lists files in the order they were added: set, route, track, area.
    assertSameSet(set, ((WaypointEntry) read(files[0])).getWaypointSet());
    LandmarkData routeRead = ((RouteEntry) read(files[1])).getRoute();
    assertSameAttributes(route.getExtensions(), routeRead.getExtensions());
    assertSamePoints(route, routeRead);
    assertSameTrack(track, ((TrackEntry) read(files[2])).getTrack());
    AreData areaRead = ((AreEntry) read(files[3])).getArea();
    assertSameAttributes(area.getExtensions(), areaRead.getExtensions());
    assertSamePoints(area, areaRead);

    // An entry is found again by the path it reports.
    EntryHandle found = ArchiveFiles.findEntry(files[2].getUri());
    // Looking up the track's entry (index 2) by its URI must return a handle whose type is 104.
    assertEquals(104, found.getType());
  }

  @Test
  public void aWalkWithOtherFilesEnabledReportsArchivesAndPlainFiles() throws IOException {
    // trip.ldk holds one waypoint. The listener adds a name only from onArchive and onFile, so
    // that waypoint never appears in found.
    ArchiveEditor editor = new ArchiveEditor(new File(folder.getRoot(), "trip.ldk"), CREATOR);
    editor.addWaypoint(waypoint(7, 8, "Top"));
    editor.goUp();
    LandmarkFilesFixture.write(folder.getRoot(), "notes.txt", "plain");
    final List<String> found = new ArrayList<>();
    RecordDispatcher dispatcher = new RecordDispatcher(new ArchiveListener() {
      @Override public void onArchive(Archive item) { found.add("archive"); }
      @Override public void onFile(String path, StorageFile item) { found.add(path); }
    });
    dispatcher.enableOtherFiles();
    dispatcher.accept(LocalFolder.forFolder(new FileEntry(folder.getRoot())), false);
    // Sorting makes the check independent of the order in which the walk visits files. Plain files
    // are reported by their path, here just the name notes.txt.
    Collections.sort(found);
    assertEquals("[archive, notes.txt]", found.toString());
  }
}
