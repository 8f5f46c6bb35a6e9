package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J55: the landmarks explorer's places. From a landmark of an .ldk file made here, each step up
 * goes to the item holding it, then to the file's folder inside the archive, the archive root
 * and the folder holding the .ldk file.
 */
@RunWith(RobolectricTestRunner.class)
public class ExplorerPlacesTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private static final CreatorInfo CREATOR = new CreatorInfo("test", "Test 1.0", "http://localhost/");

  private FolderNavigator navigator;
  private File ldk;

  @Before
  public void setUp() throws IOException {
    ResourceStrings.setContext(RuntimeEnvironment.getApplication());
    navigator = new FolderNavigator(null, "Files", new FileEntry(folder.getRoot()));

    PolygonData set = new PolygonData(new Extensions("Summits"));
    set.add(new Feature(new AltitudePoint(7, 45), new Extensions("Top")));
    LandmarkData route = new LandmarkData(new Extensions("Ridge"));
    route.addNode(new AltitudePoint(7, 45));
    route.addNode(new AltitudePoint(7.1, 45.1));

    ldk = new File(folder.getRoot(), "alps.ldk");
    ArchiveEditor editor = new ArchiveEditor(ldk, CREATOR);
    editor.setDescription("Trip");
    editor.addWaypointList(set);
    editor.addRoute(route);
    editor.goUp();
  }

  private StorageFile[] tripFiles() throws IOException {
    Archive archive = Archive.open(ldk);
    return ArchiveNode2.of(archive.getRootNode()).listFolders()[0].listFiles();
  }

  @Test
  public void waypointStepsUpToItsSetThenTheFileFoldersUpToTheLdkFolder() throws IOException {
    PolygonData set = ((WaypointEntry) FormatRegistry.loadDetected(tripFiles()[0])).getWaypointSet();
    Feature top = set.getFeatures().get(0);

    Place waypoint = WaypointLandmarkItem.createWaypoint(top, navigator);
    assertEquals("Top", waypoint.getPath());

    Place setItem = waypoint.getParent();
    assertTrue(setItem instanceof SetTrackItem);
    assertEquals("Summits", setItem.getPath());
    // a landmark read from its file can be shown again when the explorer restores its place
    assertTrue(setItem.isTerminal());

    Place trip = setItem.getParent();
    assertTrue(trip instanceof FileLandmarkItem);
    assertEquals("alps > Trip", trip.getPath().toString().replace(".ldk", ""));

    Place root = trip.getParent();
    assertTrue(root instanceof FileLandmarkItem);
    assertEquals(navigator.newPlace(new FileEntry(folder.getRoot())), root.getParent());
  }

  @Test
  public void routeContainerStepsIntoItsPointsThenUpToItsFile() throws IOException {
    LandmarkData route = ((RouteEntry) FormatRegistry.loadDetected(tripFiles()[1])).getRoute();

    Place container = ContainerLandmarkItem.createRoute(route, navigator);
    assertEquals("Ridge", container.getPath());
    Place points = container.getParent();
    assertTrue(points instanceof WaypointLandmarkItem);
    assertTrue(points.isNavigable());
    assertTrue(points.getParent() instanceof FileLandmarkItem);
  }

  @Test
  public void landmarkWithoutFileStaysAtTheNavigatorsPlace() {
    // A set that belongs to no file has no folder to step up to.
    PolygonData loose = new PolygonData(new Extensions("Loose"));
    assertEquals(navigator.getCurrentPlace(), SetTrackItem.createSet(loose, navigator).getParent());
  }
}
