package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's own landmark files: .wpt, .set, .rte, .trk and .are written by ArchiveWriter and read
 * back by FormatRegistry, and the same records inside an .ldk archive with a folder.
 */
@RunWith(RobolectricTestRunner.class)
public class LandmarkFilesTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private static final CreatorInfo CREATOR = new CreatorInfo("test", "Test 1.0", "http://localhost/");

  private static Feature waypoint(double lon, double lat, String name) {
    AltitudePoint point = new AltitudePoint(lon, lat);
    point.setAltitudeMm(1234);
    point.setTimestamp(1_600_000_000_000L);
    Extensions attributes = new Extensions(name);
    attributes.putString("desc", name + " described");
    return new Feature(point, attributes);
  }

  private static PolygonData set() {
    PolygonData set = new PolygonData(new Extensions("Set"));
    set.add(waypoint(1, 2, "first"));
    set.add(waypoint(3, 4, "second"));
    return set;
  }

  private static LandmarkData route() {
    LandmarkData route = new LandmarkData(new Extensions("Route"));
    route.addNode(new AltitudePoint(5, 5));
    route.addNode(new AltitudePoint(5.5, 5.25));
    route.addNode(new AltitudePoint(6, 5.5));
    return route;
  }

  private static Track track() {
    Track track = new Track(new Extensions("Track"));
    for (int i = 0; i < 3; i++) {
      AltitudePoint point = new AltitudePoint(10 + i * 0.01, 20);
      point.setTimestamp(1_600_000_000_000L + i * 1000);
      track.addNode(point);
    }
    track.startSegment();
    track.addNode(new AltitudePoint(11, 21));
    track.addNode(new AltitudePoint(11.01, 21));
    track.getLastSegment().getExtensions().setName("second segment");
    track.getPoints().add(waypoint(10.5, 20.5, "on the way"));
    return track;
  }

  private static AreData area() {
    AreData area = new AreData(new Extensions("Area"));
    area.addNode(new AltitudePoint(0, 0));
    area.addNode(new AltitudePoint(0, 1));
    area.addNode(new AltitudePoint(1, 1));
    return area;
  }

  private static void assertSamePoint(AltitudePoint expected, AltitudePoint actual) {
    assertEquals(expected.getLonE7(), actual.getLonE7());
    assertEquals(expected.getLatE7(), actual.getLatE7());
    assertEquals(expected.getAltitudeMm(), actual.getAltitudeMm());
    assertEquals(expected.getTimestamp(), actual.getTimestamp());
  }

  private static void assertSameFeatures(LabelSet expected, LabelSet actual) {
    assertEquals(expected.size(), actual.size());
    for (int i = 0; i < expected.size(); i++) {
      Feature e = expected.getItems().get(i);
      Feature a = actual.getItems().get(i);
      assertEquals(e.getName(), a.getName());
      assertEquals(e.getExtensions().getDescription(), a.getExtensions().getDescription());
      assertSamePoint(e.getLocation(), a.getLocation());
    }
  }

  private static void assertSamePoints(LandmarkNode expected, LandmarkNode actual) {
    assertEquals(expected.size(), actual.size());
    for (int i = 0; i < expected.size(); i++)
      assertSamePoint(expected.nodeAt(i), actual.nodeAt(i));
  }

  private static void assertSameTrack(Track expected, Track actual) {
    assertEquals(expected.getName(), actual.getName());
    assertEquals(2, actual.getSegments().size());
    for (int s = 0; s < 2; s++) {
      assertEquals(expected.getSegments().get(s).getName(), actual.getSegments().get(s).getName());
      assertSamePoints(expected.getSegments().get(s), actual.getSegments().get(s));
    }
    assertSameFeatures(expected.getPoints(), actual.getPoints());
  }

  private static BaseEntry read(StorageFile file) throws IOException {
    return FormatRegistry.loadDetected(file);
  }

  @Test
  public void nativeFilesReadBackWhatTheWriterWrote() throws IOException {
    ArchiveWriter writer = new ArchiveWriter(CREATOR);
    File dir = folder.getRoot();
    Feature wpt = waypoint(7, 8, "Waypoint");
    writer.writeWaypoint(new WptEntry(LocalFile.forFile(new File(dir, "a.wpt")), wpt));
    writer.writeWaypointSet(new WaypointEntry(LocalFile.forFile(new File(dir, "a.set")), set()));
    writer.writeRoute(new RouteEntry(LocalFile.forFile(new File(dir, "a.rte")), route()));
    writer.writeTrack(new TrackEntry(LocalFile.forFile(new File(dir, "a.trk")), track()));
    writer.writeAre(new AreEntry(LocalFile.forFile(new File(dir, "a.are")), area()));

    Feature wptRead = ((WptEntry) read(LocalFile.forFile(new File(dir, "a.wpt")))).getWaypoint();
    assertEquals("Waypoint", wptRead.getName());
    assertEquals("Test 1.0", wptRead.getExtensions().getString("creator"));
    assertSamePoint(wpt.getLocation(), wptRead.getLocation());

    PolygonData setRead = ((WaypointEntry) read(LocalFile.forFile(new File(dir, "a.set")))).getWaypointSet();
    assertEquals("Set", setRead.getName());
    assertSameFeatures(set(), setRead);

    LandmarkData routeRead = ((RouteEntry) read(LocalFile.forFile(new File(dir, "a.rte")))).getRoute();
    assertEquals("Route", routeRead.getName());
    assertSamePoints(route(), routeRead);

    assertSameTrack(track(), ((TrackEntry) read(LocalFile.forFile(new File(dir, "a.trk")))).getTrack());

    AreData areaRead = ((AreEntry) read(LocalFile.forFile(new File(dir, "a.are")))).getArea();
    assertEquals("Area", areaRead.getName());
    assertSamePoints(area(), areaRead);
  }

  @Test
  public void archiveWithFolderReadsBackItsRecords() throws IOException {
    File ldk = new File(folder.getRoot(), "saved.ldk");
    ArchiveEditor editor = new ArchiveEditor(ldk, CREATOR);
    editor.addWaypoint(waypoint(7, 8, "At the top"));
    editor.setDescription("Trip");
    editor.addWaypointList(set());
    editor.addRoute(route());
    editor.addTrack(track());
    editor.addAre(area());
    editor.goUp();

    Archive archive = Archive.open(ldk);
    assertEquals("Test 1.0", archive.getStore().getString("creator"));
    ArchiveNode2 root = ArchiveNode2.of(archive.getRootNode());
    StorageFile[] top = root.listFiles();
    assertEquals(1, top.length);
    assertEquals("At the top", ((WptEntry) read(top[0])).getWaypoint().getName());

    StorageFolder[] folders = root.listFolders();
    assertEquals(1, folders.length);
    assertEquals("Trip", folders[0].getName());
    StorageFile[] files = folders[0].listFiles();
    assertEquals(4, files.length);
    assertSameFeatures(set(), ((WaypointEntry) read(files[0])).getWaypointSet());
    assertSamePoints(route(), ((RouteEntry) read(files[1])).getRoute());
    assertSameTrack(track(), ((TrackEntry) read(files[2])).getTrack());
    assertSamePoints(area(), ((AreEntry) read(files[3])).getArea());

    // An entry is found again by the path it reports.
    EntryHandle found = ArchiveFiles.findEntry(files[2].getUri());
    assertEquals(104, found.getType());
  }


  @Test
  public void readersRejectUnknownVersionsAndTruncatedFiles() throws IOException {
    File future = folder.newFile("future.wpt");
    try (DataOutputStream out = new DataOutputStream(new FileOutputStream(future))) {
      out.writeInt(9);
      out.writeInt(0);
    }
    try {
      read(LocalFile.forFile(future));
      fail("a version 9 waypoint was read");
    } catch (VersionException e) {
      assertEquals(9, e.getFound());
    }

    File set = new File(folder.getRoot(), "cut.set");
    new ArchiveWriter(CREATOR).writeWaypointSet(new WaypointEntry(LocalFile.forFile(set), set()));
    try (RandomAccessFile file = new RandomAccessFile(set, "rw")) {
      file.setLength(file.length() - 10);
    }
    try {
      read(LocalFile.forFile(set));
      fail("a truncated set was read");
    } catch (EOFException e) {
      assertEquals("1 waypoint(s) is missing!", e.getMessage());
    }
  }

  @Test
  public void formatIsFoundFromTheHeader() throws IOException {
    ArchiveWriter writer = new ArchiveWriter(CREATOR);
    File dir = folder.getRoot();
    writer.writeTrackData(LocalFile.forFile(new File(dir, "t")), track(), null);
    writer.writeRouteData(LocalFile.forFile(new File(dir, "r")), route(), null);
    assertEquals(104, FormatRegistry.detectFormat(FileUtil2.readFileBytes(new File(dir, "t"))));
    assertEquals(103, FormatRegistry.detectFormat(FileUtil2.readFileBytes(new File(dir, "r"))));
    assertEquals(0, FormatRegistry.detectFormat(new byte[] {1, 2, 3}));
  }
}
