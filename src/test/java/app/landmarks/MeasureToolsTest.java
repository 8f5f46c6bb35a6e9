package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J45: the measure and slope tools of the create menu each put a new numbered route of their kind
 * on the map, and the next one gets the next number; in its points editor a measure shows the
 * length of the points placed and, on the map, the distance and bearing from its last point to the
 * map centre; a slope the rise and slope from its point to the map centre.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureToolsTest {

  /**
   * The started app's loader work goes on behind after this short test: let it post its last
   * screen updates here (the main looper quiet for a second) rather than into the next class's
   * set-up, where no activity thread is yet.
   */
  @After
  public void letTheStartSettle() throws InterruptedException {
    long end = System.currentTimeMillis() + 30_000, quiet = System.currentTimeMillis();
    while (System.currentTimeMillis() - quiet < 1_000 && System.currentTimeMillis() < end) {
      if (!shadowOf(Looper.getMainLooper()).isIdle()) quiet = System.currentTimeMillis();
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
  }

  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void measureAndSlopeToolsPutNumberedRoutesOnTheMap() throws Exception {
    ExplorerDriver explorer = new ExplorerDriver();
    OfflineMapsActivity activity = explorer.activity;
    LandmarksPlugin plugin = explorer.plugin;
    PrefStore prefs = explorer.core.getSettings().getPrefStore();
    MapCanvasView map = explorer.core.getViewport().getMapNavigation();

    int measure = prefs.getInt("Ldk_Msr_Idx", 1);
    create(activity, plugin, StringResourceIds.landmarks_create_measure_title);
    LandmarkData route = displayed(plugin, ResourceStrings.getString(StringResourceIds.landmarks_create_measure_title) + " " + measure);
    assertTrue(DynamicColorRouteCreator.isMeasureRoute(route));
    assertEquals(measure + 1, prefs.getInt("Ldk_Msr_Idx", 1));
    // its points editor starts at the map centre, its Location button adds the centre:
    // 0.01 degrees east at 45 N (786 m), then 0.01 degrees north (1112 m)
    map.moveToLocation(new GeoPoint(7, 45), MapCanvasView.SOURCE_USER);
    explorer.displayedMenu(route.getName(), StringResourceIds.landmarks_context_menu_edit_points);
    View editor = (View) explorer.core.getViewport().findPanel(LandmarkPanel.class);
    for (double[] to : new double[][] {{7.01, 45}, {7.01, 45.01}}) {
      map.moveToLocation(new GeoPoint(to[0], to[1]), MapCanvasView.SOURCE_USER);
      explorer.settle();
      ExplorerDriver.click(ExplorerDriver.find(editor, ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_location)));
    }
    assertNotNull(ExplorerDriver.find(editor, "3 waypoints, 1.9\u202fkm"));
    // the map centre due west of the last point: the label's bearing is 270°
    map.moveToLocation(new GeoPoint(7, 45.01), MapCanvasView.SOURCE_USER);
    java.util.List<String> drawn = labels(activity);
    assertTrue(drawn.toString(), drawn.contains("786\u202fm\u00a0\u00a0\u00a0270.0\u00b0"));
    activity.onBackPressed();
    explorer.settle();

    int slope = prefs.getInt("Ldk_Slp_Idx", 1);
    create(activity, plugin, StringResourceIds.landmarks_create_slope_title);
    route = displayed(plugin, ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_slope) + " " + slope);
    assertTrue(DynamicColorRouteCreator.isSlopeRoute(route));
    assertEquals(slope + 1, prefs.getInt("Ldk_Slp_Idx", 1));
    // over N45E006.hgt, where the ground rises 3 m a row northwards: from 45.25 N (1600 m) to
    // 45.3 N (1780 m) it rises 180 m over 5.56 km, 3.2 %
    File hgt = new File(AppEnvironment.paths.getAppFolder(), "dem/N45E006.hgt");
    hgt.getParentFile().mkdirs();
    writeHgt(hgt);
    map.moveToLocation(new GeoPoint(6.5, 45.25), MapCanvasView.SOURCE_USER);
    labels(activity); // drawn, the centre has its altitude for the editor's first point
    explorer.displayedMenu(route.getName(), StringResourceIds.landmarks_context_menu_edit_points);
    map.moveToLocation(new GeoPoint(6.5, 45.3), MapCanvasView.SOURCE_USER);
    java.util.List<String> shown = labels(activity);
    hgt.delete();
    assertTrue(shown.toString(), shown.toString().replaceAll("[\\s\u00a0\u202f]+", " ").contains("5.56 km 180 m 3.2 %"));
  }

  /** The texts drawn on the window. */
  private static java.util.List<String> labels(OfflineMapsActivity activity) {
    shadowOf(Looper.getMainLooper()).idle();
    MapGridsTest.LabelCanvas canvas = new MapGridsTest.LabelCanvas();
    activity.getWindow().getDecorView().draw(canvas);
    shadowOf(Looper.getMainLooper()).idle();
    return canvas.labels;
  }

  /** N45E006.hgt, 3 arc-seconds: the sample at column c, r rows up from the south edge, is 100 + c + 3 r metres. */
  private static void writeHgt(File file) throws java.io.IOException {
    try (java.io.OutputStream out = new java.io.BufferedOutputStream(new java.io.FileOutputStream(file))) {
      byte[] row = new byte[2 * 1201];
      for (int r = 1200; r >= 0; r--) {
        for (int c = 0; c < 1201; c++) {
          row[2 * c] = (byte) ((100 + c + 3 * r) >> 8);
          row[2 * c + 1] = (byte) (100 + c + 3 * r);
        }
        out.write(row);
      }
    }
  }

  private static LandmarkData displayed(LandmarksPlugin plugin, String name) {
    for (Object layer : plugin.getMenus().getDecorators()) {
      Object data = ((MapLayer) layer).getTrackData();
      if (data instanceof LandmarkData && name.equals(((LandmarkData) data).getName())) return (LandmarkData) data;
    }
    throw new AssertionError(name + " is not on the map");
  }

  private static void create(OfflineMapsActivity activity, LandmarksPlugin plugin, int id) throws InterruptedException {
    Thread.sleep(600); // a menu shown within 500 ms of the last is not shown
    plugin.openCreator(activity);
    shadowOf(Looper.getMainLooper()).idle();
    ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    assertNotNull(list);
    int row = -1;
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      Object item = list.getAdapter().getItem(i);
      if (item instanceof ListItem && ((ListItem) item).getId() == id) row = i;
    }
    assertTrue("create menu entry " + id, row >= 0);
    list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    shadowOf(Looper.getMainLooper()).idle();
  }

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
