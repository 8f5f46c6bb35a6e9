/*
 * Builds a two-waypoint set, West at 7.0 and East at 7.2, both at latitude 45. The set is written
 * into an .ldk archive and loaded back the way the app loads files. Auto target is picked from the
 * set's action menu, and the target is expected to follow the map centre to whichever waypoint is
 * nearer. A save, clear and restore round trip through a PrefStore must bring back the same set
 * and target.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J39: "auto target" from a waypoint set's menu makes the set's waypoint nearest to the map centre
 * the target, and moving the map moves the target to the waypoint then nearest. The auto target is saved and
 * restored with the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoTargetTest {
  /**
   * Holds the archive written by the test, which is deleted afterwards.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void theNearestWaypointFollowsTheMapCentre() throws Exception {
    CoreBuilder core = AppStarter.core(AppStarter.start(new Intent(Intent.ACTION_MAIN)));
    LandmarksPlugin plugin = (LandmarksPlugin) core.getNavigator().getModuleByClass(LandmarksPlugin.class);
    LdkFileActions files = ((LandmarkFeature) core.getNavigator().getModuleByClass(LandmarkFeature.class)).getManager();
    TargetManager targets = plugin.getSideView();
    // without a location source, which the target would follow instead of the map centre
    ((GeolocationManager) core.getNavigator().getModuleByClass(GeolocationManager.class)).getProvider().deactivate(false);
    // Clears any target an earlier start may have left, so the asserts see only this test's
    // target.
    targets.clearTarget();
    MapCanvasView map = plugin.getMapView().getMapNavigation();
    // From a centre of 7.01, West is 0.01 degrees away and East 0.19, so West should become the
    // target.
    map.moveToLocation(new AltitudePoint(7.01, 45.0), 0);
    shadowOf(Looper.getMainLooper()).idle();

    PolygonData set = new PolygonData(new Extensions("Huts"));
    set.add(new Feature(new AltitudePoint(7.0, 45.0), new Extensions("West")));
    set.add(new Feature(new AltitudePoint(7.2, 45.0), new Extensions("East")));
    File ldk = new File(folder.getRoot(), "huts.ldk");
    ArchiveEditor editor = new ArchiveEditor(ldk, new CreatorInfo("test", "Test 1.0", "http://localhost/"));
    editor.setDescription("Trip");
    editor.addWaypointList(set);
    editor.goUp();
    // The first file of the archive's first folder, which is the waypoint list just added.
    StorageFile file = ArchiveNode2.of(Archive.open(ldk).getRootNode()).listFolders()[0].listFiles()[0];
    // Uses the set as loaded back from the file rather than the one built above; the restore check
    // compares against this copy.
    PolygonData huts = ((WaypointEntry) FormatRegistry.loadDetected(file)).getWaypointSet();
    SegmentDecorator layer = SegmentDecorator.decorate(files, huts);

    Thread.sleep(600); // a menu shown within 500 ms of the last is not shown
    LandmarkActionMenu menu = new LandmarkActionMenu(plugin, OverlayRequest.of(plugin.getMapView().getActivity()), layer);
    menu.show(menu, "");
    shadowOf(Looper.getMainLooper()).idle();
    ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    int row = -1;
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      Object item = list.getAdapter().getItem(i);
      // The row stays -1 if the menu lacks the entry; if the entry appears more than once, the
      // last match wins.
      if (item instanceof ListItem && ((ListItem) item).getId() == StringResourceIds.landmarks_context_menu_auto_target) row = i;
    }
    assertTrue("auto target entry", row >= 0);
    list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    shadowOf(Looper.getMainLooper()).idle();

    assertNotNull(targets.getAutoSelector());
    assertTrue(targets.isTarget(layer));
    assertEquals(7.0, targets.getTargetLocation().getLongitude(), 1e-9);

    // From 7.15, East is 0.05 away and West 0.15, so the target should switch to East.
    map.moveToLocation(new AltitudePoint(7.15, 45.0), 0);
    long end = System.currentTimeMillis() + 30_000;
    // Waits until the longitude passes 7.1, between the two waypoints, or until 30 s pass; the
    // assert after the loop reports a miss.
    while (targets.getTargetLocation().getLongitude() < 7.1 && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    assertEquals(7.2, targets.getTargetLocation().getLongitude(), 1e-9);

    // saved with the settings and restored on the next start
    PrefStore prefs = new PrefStore();
    // A new, empty PrefStore, so the restore can only see what saveState wrote.
    targets.saveState(prefs);
    targets.clearTarget();
    assertNull(targets.getAutoSelector());
    targets.restoreState(prefs, null);
    assertNotNull(targets.getAutoSelector());
    assertEquals(huts, targets.getAutoSelector().getTargetTrack());
    assertEquals(7.2, targets.getTargetLocation().getLongitude(), 1e-9);
    // Leaves no target behind for later starts in the same process.
    targets.clearTarget();
  }

  /**
   * Depth-first search that returns the first ListView, the view itself included, or null.
   */
  private static ListView findList(View view) {
    if (view instanceof ListView) return (ListView) view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        ListView found = findList(((ViewGroup) view).getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }
}
