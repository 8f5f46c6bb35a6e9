/*
 * Checks which parent place each landmark item of the explorer reports. setUp points a
 * FolderNavigator at a temporary root and writes alps.ldk with a one-waypoint set and a two-node
 * route. tripFiles reopens that archive, so the tests work on entries read back from disk. The
 * route test walks from the route's container up through its points to its file. The two loose-set
 * tests show that a set with no file takes the navigator's current place, whether that is the root
 * or a folder chosen with setCurrentFolder.
 */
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
 * J55: the landmarks explorer's places: a route's container steps into its points and up to its
 * file; a landmark of no file stays at the navigator's place (a waypoint's steps up out of an .ldk
 * run from the explorer in LandmarksExplorerTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ExplorerPlacesTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private static final CreatorInfo CREATOR = new CreatorInfo("test", "Test 1.0", "http://localhost/");

  private FolderNavigator navigator;
  private File ldk;

  @Before
  public void setUp() throws IOException {
    // Resource strings get the Robolectric application context before any item builds its labels.
    ResourceStrings.setContext(RuntimeEnvironment.getApplication());
    // The navigator's root is the temporary folder, so the places it creates lie inside it.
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
    // The tests never use this editor again; they open the file afresh with Archive.open, so they
    // see only what was written to it.
    editor.goUp();
  }

  /**
   * Lists the files of the archive's first folder; the set was added before the route, and index 1
   * is read as the route's file.
   */
  private StorageFile[] tripFiles() throws IOException {
    Archive archive = Archive.open(ldk);
    return ArchiveNode2.of(archive.getRootNode()).listFolders()[0].listFiles();
  }

  @Test
  public void routeContainerStepsIntoItsPointsThenUpToItsFile() throws IOException {
    // The route is read back through format detection, so it comes from a file, unlike the loose
    // sets below.
    LandmarkData route = ((RouteEntry) FormatRegistry.loadDetected(tripFiles()[1])).getRoute();

    Place container = ContainerLandmarkItem.createRoute(route, navigator);
    assertEquals("Ridge", container.getPath());
    // One step up from the container gives the route's points, which can be navigated, and the
    // next step reaches the file item.
    Place points = container.getParent();
    assertTrue(points instanceof WaypointLandmarkItem);
    assertTrue(points.isNavigable());
    assertTrue(points.getParent() instanceof FileLandmarkItem);
  }

  @Test
  public void landmarkWithoutFileStaysAtTheNavigatorsPlace() {
    // A set that belongs to no file has no folder to step up to.
    PolygonData loose = new PolygonData(new Extensions("Loose"));
    // With no folder chosen, the current place is the navigator's root place.
    assertEquals(navigator.getCurrentPlace(), SetTrackItem.createSet(loose, navigator).getParent());
  }

  @Test
  public void landmarkWithoutFileStepsUpToTheShownFolder() {
    File shown = new File(folder.getRoot(), "day 2");
    shown.mkdirs();
    // Choosing the shown folder before the set is made is what changes the parent the set reports.
    navigator.setCurrentFolder(new FileEntry(shown));
    PolygonData loose = new PolygonData(new Extensions("Loose"));
    // The expected place is newly made for the same folder, so the test relies on places being
    // equal, not identical.
    assertEquals(navigator.newPlace(new FileEntry(shown)), SetTrackItem.createSet(loose, navigator).getParent());
  }
}
