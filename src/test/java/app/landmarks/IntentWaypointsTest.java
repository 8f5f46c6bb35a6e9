package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import net.zenvaro.offlinemapsplus.OfflineMapsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A location that another app sends to the started app is shown as a waypoint; a later one with
 * the same in-memory id moves that waypoint instead of adding one.
 */
@RunWith(RobolectricTestRunner.class)
public class IntentWaypointsTest {

  private static Intent location(double lon, double lat) {
    Intent intent = new Intent("net.zenvaro.intent.action.DISPLAY_LOCATION");
    intent.putExtra("net.zenvaro.intent.extra.LONGITUDE", lon);
    intent.putExtra("net.zenvaro.intent.extra.LATITUDE", lat);
    intent.putExtra("net.zenvaro.intent.extra.NAME", "Bus");
    intent.putExtra("net.zenvaro.intent.extra.MEM_ID", "bus-12");
    return intent;
  }

  @Test
  public void locationsWithTheSameMemIdMoveOneWaypoint() throws Exception {
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    LandmarksPlugin plugin = AppStarter.core(activity).getNavigator().getModuleByClass(LandmarksPlugin.class);

    ((MapActivityBase) activity).onNewIntent(location(6.87, 45.92));
    shadowOf(Looper.getMainLooper()).idle();
    ((MapActivityBase) activity).onNewIntent(location(6.90, 45.95));
    shadowOf(Looper.getMainLooper()).idle();

    Feature shown = null;
    int count = 0;
    for (Object layer : plugin.getMenus().getDecorators()) {
      if (layer instanceof SimpleItem && "bus-12".equals(((SimpleItem) layer).getLandmark().getExtensions().getStringOr("intent-mem-id", null))) {
        shown = ((SimpleItem) layer).getLandmark();
        count++;
      }
    }
    assertNotNull(shown);
    assertEquals(1, count);
    assertEquals(6.90, shown.getLocation().getLongitude(), 1e-6);
    assertEquals(45.95, shown.getLocation().getLatitude(), 1e-6);
  }
}
