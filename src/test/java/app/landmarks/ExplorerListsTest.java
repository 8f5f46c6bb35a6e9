package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J55: the landmarks explorer scans a folder of an .ldk file made here and lists what it holds by
 * category: the waypoint sets and the routes each get their own list, with the names, counts and
 * lengths the explorer shows (from the file header before the file is read, the same after).
 */
@RunWith(RobolectricTestRunner.class)
public class ExplorerListsTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private SegmentListAdapter sets;
  private LandmarkListAdapter2 routes;

  private CoreBuilder core;
  private LandmarkData route;

  /** Writes an .ldk file with a set of two waypoints and a route, and scans its folder. */
  private void scanTrip() throws Exception {
    core = AppStarter.core(AppStarter.start(new Intent(Intent.ACTION_MAIN)));
    LandmarkFeature feature = (LandmarkFeature) core.getNavigator().getModuleById(41);

    PolygonData set = new PolygonData(new Extensions("Summits"));
    set.add(new Feature(new AltitudePoint(7, 45), new Extensions("Top")));
    set.add(new Feature(new AltitudePoint(7.2, 45.2), new Extensions("Col")));
    route = new LandmarkData(new Extensions("Ridge"));
    route.addNode(new AltitudePoint(7, 45));
    route.addNode(new AltitudePoint(7, 45.01));
    File ldk = new File(folder.getRoot(), "alps.ldk");
    ArchiveEditor editor = new ArchiveEditor(ldk, new CreatorInfo("test", "Test 1.0", "http://localhost/"));
    editor.setDescription("Trip");
    editor.addWaypointList(set);
    editor.addRoute(route);
    editor.goUp();
    StorageFolder trip = ArchiveNode2.of(Archive.open(ldk).getRootNode()).listFolders()[0];

    new FolderScanner(feature.manager, true, true, true, true, true, true).scanFolder(trip, new ScanResultSink() {
      @Override public void onSets(SegmentListAdapter list) {
        sets = list;
      }
      @Override public void onRoutes(LandmarkListAdapter2 list) {
        routes = list;
      }
    });
  }

  @Test
  public void scannedFolderListsSetsAndRoutesByCategory() throws Exception {
    scanTrip();
    // Before a file is read, the rows describe it from the file header: the set's waypoint count
    // and the route's length. Reading the file (getItem) gives the same count and length.
    assertNotNull(sets);
    assertEquals(1, sets.getCount());
    assertEquals("Summits", sets.getItemTitle(0).toString());
    String setFromHeader = sets.getItemDescription(0).toString();
    assertEquals(ResourceStrings.getQuantityString(2, StringResourceIds.landmarks_explorer_cell_waypoint_1p,
        StringResourceIds.landmarks_explorer_cell_waypoints_1p), setFromHeader);

    assertNotNull(routes);
    assertEquals(1, routes.getCount());
    assertEquals("Ridge", routes.getItemTitle(0).toString());
    String length = AppEnvironment.session.getUnits().format(route.getLength());
    assertEquals(length, routes.getItemDescription(0).toString());

    assertSame(sets.getItemAt(0), sets.getItem(0));
    assertEquals(2, ((PolygonData) sets.getItem(0)).size());
    assertEquals(setFromHeader, sets.getItemDescription(0).toString());
    routes.getItem(0);
    assertEquals("~" + length, routes.getItemDescription(0).toString());
  }
}
