package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
 * on the map, and the next one gets the next number.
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
  public void measureAndSlopeToolsPutNumberedRoutesOnTheMap() throws Exception {
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    CoreBuilder core = AppStarter.core(activity);
    LandmarksPlugin plugin = (LandmarksPlugin) core.getNavigator().getModuleByClass(LandmarksPlugin.class);
    PrefStore prefs = core.getSettings().getPrefStore();

    int measure = prefs.getInt("Ldk_Msr_Idx", 1);
    create(activity, plugin, StringResourceIds.landmarks_create_measure_title);
    LandmarkData route = displayed(plugin, ResourceStrings.getString(StringResourceIds.landmarks_create_measure_title) + " " + measure);
    assertTrue(DynamicColorRouteCreator.isMeasureRoute(route));
    assertEquals(measure + 1, prefs.getInt("Ldk_Msr_Idx", 1));

    int slope = prefs.getInt("Ldk_Slp_Idx", 1);
    create(activity, plugin, StringResourceIds.landmarks_create_slope_title);
    route = displayed(plugin, ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_slope) + " " + slope);
    assertTrue(DynamicColorRouteCreator.isSlopeRoute(route));
    assertEquals(slope + 1, prefs.getInt("Ldk_Slp_Idx", 1));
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
