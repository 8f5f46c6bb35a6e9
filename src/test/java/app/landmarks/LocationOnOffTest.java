package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.time.Duration;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * J35: the location source picked from the location menu starts on the device's GPS; its fixes move
 * the map (follow) and, with "rotate" checked, their heading turns it; each fix is kept in the trail.
 * In the background the source stops ("disable in background") and it starts again on return. A fix
 * out of range is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationOnOffTest {

  @Test
  public void theGpsSourceFollowsTheFixesAndRestsInTheBackground() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    ActivityController<OfflineMapsActivity> controller = Robolectric.buildActivity(OfflineMapsActivity.class, new Intent(Intent.ACTION_MAIN));
    OfflineMapsActivity activity = AppStarter.finishLoading(controller.setup().windowFocusChanged(true).get());
    CoreBuilder core = AppStarter.core(activity);
    GeolocationManager geo = (GeolocationManager) core.getNavigator().getModuleByClass(GeolocationManager.class);
    LocationService service = geo.getProvider();
    MapCanvasView map = core.getViewport().getMapNavigation();
    core.getSettings().saveSetting("Geo_Auto_Lock", true);

    // the location menu's source list: GPS
    Thread.sleep(600); // a menu shown within 500 ms of the last is not shown
    geo.onEnableClick(core.getUiContext());
    shadowOf(Looper.getMainLooper()).idle();
    pick(service, LocationManager.GPS_PROVIDER);
    assertTrue(service.isRequestedSource(LocationManager.GPS_PROVIDER));
    assertTrue(service.isRequestedSourceActive());

    feed(manager, fix(8.5, 47.25, 0f));
    assertEquals(8.5, service.getLastFix().getLongitude(), 1e-6);
    // a fix out of range is dropped
    feed(manager, fix(8.5, 95.0, 0f));
    assertEquals(47.25, service.getLastFix().getLatitude(), 1e-6);
    assertEquals(1, service.getHistory().size());

    // in the background the source stops; back in front it starts again and, with "relock
    // location", the map follows the fixes
    controller.pause().stop();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(service.isRequestedSourceActive());
    controller.start().resume();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(service.isRequestedSourceActive());
    feed(manager, fix(8.5, 47.25, 0f));
    assertEquals(8.5, map.getCenter().getLongitude(), 1e-6);
    assertEquals(47.25, map.getCenter().getLatitude(), 1e-6);

    // the location menu's Geolocation item opens the geolocation page: it shows the fix's accuracy
    for (MenuItem3 item : (Iterable<MenuItem3>) geo.getSourcesList().getMainSubmenu().getItems()) {
      if (item.getId() == StringResourceIds.geolocation_submenu_geolocation) ((IconMenuItem) item).click(core.getViewport().getPositionController(), geo.getSourcesList());
    }
    ShellUi.settle();
    String accuracy = "\u00b1" + AppEnvironment.session.getDistanceFormatter().formatAccuracy(4.0);
    assertTrue(accuracy, ShellUi.find(activity.getWindow().getDecorView(), accuracy) != null);

    // "rotate": the heading of the next fix turns the map
    geo.getSourcesList().onTapUp((CheckMenuItem) new CheckMenuItem(StringResourceIds.geolocation_submenu_rotate).setChecked(true));
    feed(manager, fix(8.501, 47.25, 90f));
    long end = System.currentTimeMillis() + 30_000;
    while (Math.abs(map.getMapState().getAzimuth() - 90f) > 1f && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    assertEquals(90f, map.getMapState().getAzimuth(), 1f);
    assertEquals(8.501, map.getCenter().getLongitude(), 1e-6);
    assertEquals(2, service.getHistory().size());
    geo.getSourcesList().onTapUp((CheckMenuItem) new CheckMenuItem(StringResourceIds.geolocation_submenu_rotate).setChecked(false));

    // the location menu's tap turns it off
    geo.getSourcesList().setActive(false);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(service.isRequestedSourceActive());
    // the next start finds the location off
    core.getSettings().getPrefStore().putBoolean("Geoloc_State", false);
    core.getSettings().saveSetting("Geo_Auto_Lock", false);
  }

  static void pick(LocationService service, String source) {
    int id = -1;
    for (int i = 0; i < service.getSources().size(); i++) {
      if (((LocationSource) service.getSources().get(i)).getName().equals(source)) id = i;
    }
    ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    int row = -1;
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      Object item = list.getAdapter().getItem(i);
      if (item instanceof ListItem && ((ListItem) item).getId() == id) row = i;
    }
    assertTrue("source " + source, row >= 0);
    list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static long clock = 0;

  /** The source asks for a fix at most every 250 ms: a second passes before each. */
  static void feed(LocationManager manager, Location fix) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    clock = Math.max(clock + 1000, System.currentTimeMillis());
    fix.setTime(clock);
    fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
    shadowOf(manager).simulateLocation(fix);
    shadowOf(Looper.getMainLooper()).idle();
  }

  static Location fix(double longitude, double latitude, float bearing) {
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLongitude(longitude);
    fix.setLatitude(latitude);
    fix.setAccuracy(4.0f);
    if (bearing != 0f) fix.setBearing(bearing);
    return fix;
  }

  static ListView findList(View view) {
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
