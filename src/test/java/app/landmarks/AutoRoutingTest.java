package app.landmarks;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.RoutingStandIn;

/**
 * J44: auto-routing from the create menu: each point added while drawing is joined to the last by
 * the route the routing stand-in (OSRM) computes, and the new track is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoRoutingTest {
  // one stand-in for the class: the app reads the routing address once per process, when its
  // OSRM client class loads, and the tests of a class share one process (sandbox)
  private static RoutingStandIn router;
  private static String address;

  @BeforeClass
  public static void startServer() throws Exception {
    router = new RoutingStandIn();
    address = router.start();
  }

  @AfterClass
  public static void stopServer() {
    router.stop();
  }

  @Before
  public void writeSettings() throws Exception {
    // the start reads the address from the user's settings
    ServerStart.writeSettings("landmarks.creator.auto_routing.services.osrm.url=" + address + "/route/v1/driving/");
  }

  @After
  public void clearSettings() {
    ServerStart.clearSettings();
  }

  @Test
  public void pointsAddedWhileDrawingAreJoinedByRoutes() throws Exception {
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    CoreBuilder core = AppStarter.core(activity);
    LandmarksPlugin plugin = (LandmarksPlugin) core.getNavigator().getModuleByClass(LandmarksPlugin.class);
    int number = core.getSettings().getPrefStore().getInt("Ldk_Rtg_Idx", 1);
    File saved = new File(((LandmarkFeature) core.getNavigator().getModuleByClass(LandmarkFeature.class)).getManager().getSourceRoot().getNormalizedPath());
    List<String> before = Arrays.asList(saved.list());
    MapCanvasView map = core.getViewport().getMapNavigation();
    startAutoRouting(activity, core, plugin);
    // the next point, at the new centre
    map.moveToLocation(new AltitudePoint(2.36, 48.86), 0);
    shadowOf(Looper.getMainLooper()).idle();
    android.view.View add = byText(activity.getWindow().getDecorView(), "LOCATION");
    add.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // the route is fetched behind: wait until the panel shows it
    String km = ResourceStrings.getString(StringIds.core_utils_units_distance_kilometer_abbrev);
    List<String> texts = new ArrayList<>();
    long end = System.currentTimeMillis() + 30_000;
    do {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
      texts = LocationPanelTest.texts(activity.getWindow().getDecorView(), new ArrayList<>());
    } while (!texts.stream().anyMatch(t -> t.matches("(?s).*\\b3\\b.*\\b1\\.33\\W*" + km)) && System.currentTimeMillis() < end);
    // the route from the stand-in runs through a point between them: three points, 1.33 km
    assertTrue(texts.toString(), texts.contains(ResourceStrings.getString(StringIds.landmarks_create_autorouting_title) + " " + number + " "));
    assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("(?s).*\\b3\\b.*\\b1\\.33\\W*" + km)));
    for (String name : saved.list()) if (!before.contains(name)) new File(saved, name).delete();
  }

  @Test
  public void aLegWithNoRouteIsDrawnStraightAfterTheLegsRoutedBefore() throws Exception {
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    CoreBuilder core = AppStarter.core(activity);
    LandmarksPlugin plugin = (LandmarksPlugin) core.getNavigator().getModuleByClass(LandmarksPlugin.class);
    File saved = new File(((LandmarkFeature) core.getNavigator().getModuleByClass(LandmarkFeature.class)).getManager().getSourceRoot().getNormalizedPath());
    List<String> before = Arrays.asList(saved.list());
    MapCanvasView map = core.getViewport().getMapNavigation();
    startAutoRouting(activity, core, plugin);
    Track track = (Track) ((LandmarkPanel) core.getViewport().findPanel(LandmarkPanel.class)).getCreator().getLandmarkHolder().getTrackData();
    // 1.33 km to the first leg's end: the stand-in routes it through its midpoint; then 0.37 km
    // on, a leg the stand-in answers with its two ends only, which the app counts as no route
    double[][] ends = {{2.36, 48.86}, {2.365, 48.86}};
    for (double[] to : ends) {
      map.moveToLocation(new AltitudePoint(to[0], to[1]), 0);
      shadowOf(Looper.getMainLooper()).idle();
      byText(activity.getWindow().getDecorView(), "LOCATION").performClick();
      long end = System.currentTimeMillis() + 30_000;
      do {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
      } while (!(track.size() > 1 && Math.abs(track.getLast().getLongitude() - to[0]) < 1e-4) && System.currentTimeMillis() < end);
    }
    // the routed leg stays, and the failed one follows it straight in a segment of its own
    StringBuilder points = new StringBuilder();
    for (CategorySegmentData segment : track.getSegments()) {
      points.append("|");
      for (int i = 0; i < segment.size(); i++) points.append(String.format(java.util.Locale.ROOT, " %.4f,%.4f", segment.nodeAt(i).getLongitude(), segment.nodeAt(i).getLatitude()));
    }
    org.junit.Assert.assertEquals("| 2.3500,48.8500 2.3550,48.8550 2.3600,48.8600| 2.3600,48.8600 2.3650,48.8600", points.toString());
    for (String name : saved.list()) if (!before.contains(name)) new File(saved, name).delete();
  }

  /** Picks OSRM and starts auto routing from the create menu, at (2.35, 48.85). */
  private static void startAutoRouting(OfflineMapsActivity activity, CoreBuilder core, LandmarksPlugin plugin) throws Exception {
    core.getSettings().getPrefStore().putString("Ldk_Rtg_Srv", "OSRM");
    core.getViewport().getMapNavigation().moveToLocation(new AltitudePoint(2.35, 48.85), 0);
    shadowOf(Looper.getMainLooper()).idle();

    Thread.sleep(600); // a menu shown within 500 ms of the last is not shown
    plugin.openCreator(activity);
    shadowOf(Looper.getMainLooper()).idle();
    Dialog menu = ShadowDialog.getLatestDialog();
    ListView list = SearchGoToTest.find(menu.getWindow().getDecorView(), ListView.class);
    int row = -1;
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      Object item = list.getAdapter().getItem(i);
      if (item instanceof ListItem && ((ListItem) item).getId() == StringIds.landmarks_create_autorouting_title) row = i;
    }
    assertTrue("autorouting entry", row >= 0);
    list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    shadowOf(Looper.getMainLooper()).idle();
    Dialog editor = ShadowDialog.getLatestDialog();
    // the folder is confirmed: the mode starts at the map centre
    ((android.support.v7.app.AlertDialog) editor).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  static android.view.View byText(android.view.View view, String text) {
    if (view instanceof android.widget.TextView && view.isShown() && text.equals(String.valueOf(((android.widget.TextView) view).getText()))) return view;
    if (view instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
        android.view.View found = byText(((android.view.ViewGroup) view).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }
}
