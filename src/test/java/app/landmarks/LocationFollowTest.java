package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * J35: with the GPS on, the map shows the position, the previous locations (Geo_Prev_Locs) and the
 * line from the map centre to the position (Geo_Cur_Line) and its course (Geo_Cur_Course). The dashboard locks the map on the
 * position; a finger moving the map ends that, and "relock location" brings it back after a while.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocationFollowTest {

  private LocationManager manager;
  private OfflineMapsActivity activity;
  private CoreBuilder core;
  private GeolocationManager geo;
  private MapCanvasView map;

  private void startGps() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    core = AppStarter.core(activity);
    geo = (GeolocationManager) core.getNavigator().getModuleByClass(GeolocationManager.class);
    map = core.getViewport().getMapNavigation();
    Thread.sleep(600); // a menu shown within 500 ms of the last is not shown
    geo.onEnableClick(core.getUiContext());
    shadowOf(Looper.getMainLooper()).idle();
    LocationOnOffTest.pick(geo.getProvider(), LocationManager.GPS_PROVIDER);
    assertTrue(geo.getProvider().isRequestedSourceActive());
  }

  @After
  public void stopGps() {
    core.getSettings().saveSetting("Geo_Prev_Locs", true);
    core.getSettings().saveSetting("Geo_Cur_Line", true);
    core.getSettings().saveSetting("Geo_Cur_Course", "2");
    core.getSettings().saveSetting("Geo_Auto_Lock", false);
    geo.getProvider().deactivate(false);
    core.getSettings().getPrefStore().putBoolean("Geoloc_State", false);
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void theTrailAndTheLineToThePositionAreDrawn() throws Exception {
    startGps();
    View view = map.getCanvas();
    int cx = view.getWidth() / 2, cy = view.getHeight() / 2;
    // three fixes west of the centre, the last one above it
    int[][] at = {{cx - 120, cy - 100}, {cx - 60, cy - 100}, {cx, cy - 100}};
    for (int[] xy : at) {
      Coordinate c = map.getRenderer().unprojectTo(xy[0], xy[1], new GeoPoint());
      LocationOnOffTest.feed(manager, LocationOnOffTest.fix(c.getLongitude(), c.getLatitude(), 0f));
    }
    Bitmap shown = draw(view);
    assertEquals(LocationColors.lockedColor, shown.getPixel(at[0][0], at[0][1]));
    assertEquals(LocationColors.lockedColor, shown.getPixel(at[1][0], at[1][1]));
    // the line from the centre up to the position
    assertEquals(LocationColors.lockedColor, shown.getPixel(cx, cy - 50));

    core.getSettings().saveSetting("Geo_Prev_Locs", false);
    core.getSettings().saveSetting("Geo_Cur_Line", false);
    shown = draw(view);
    assertTrue(LocationColors.lockedColor != shown.getPixel(at[0][0], at[0][1]));
    assertTrue(LocationColors.lockedColor != shown.getPixel(cx, cy - 50));

    // the course drawn as a line: east, for a fix heading east
    Coordinate c = map.getRenderer().unprojectTo(cx, cy - 100, new GeoPoint());
    LocationOnOffTest.feed(manager, LocationOnOffTest.fix(c.getLongitude(), c.getLatitude(), 90f));
    assertTrue(LocationColors.lockedColor != draw(view).getPixel(cx + 100, cy - 100));
    core.getSettings().saveSetting("Geo_Cur_Course", "3");
    assertEquals(LocationColors.lockedColor, draw(view).getPixel(cx + 100, cy - 100));
  }

  @Test
  public void aMovedMapFollowsTheFixesAgainAfterTheRelock() throws Exception {
    startGps();
    assertFalse(geo.isLockedState());
    // the dashboard locks on the position, with "relock location"
    NavigationManager navigation = (NavigationManager) core.getNavigator().getModuleByClass(NavigationManager.class);
    navigation.onClick_UIT(null, R.string.geolocation_submenu_dashboard);
    // the dashboard's location button comes up as the map tilts
    long end = System.currentTimeMillis() + 30_000;
    while (button(AppStarter.content(activity)) == null && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    PanelIconView button = button(AppStarter.content(activity));
    assertTrue(geo.isLockedState());
    LocationOnOffTest.feed(manager, LocationOnOffTest.fix(8.5, 47.25, 0f));
    assertEquals(8.5, map.getCenter().getLongitude(), 1e-6);

    // a finger drags the map away: the next fix leaves it there
    View view = map.getCanvas();
    long now = SystemClock.uptimeMillis();
    float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    for (int i = 1; i <= 10; i++) {
      view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x - 10 * i, y, 0));
    }
    Thread.sleep(150); // a finger that rests before it lifts does not fling the map
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, x - 100, y, 0));
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(geo.isLockedState());
    // the dashboard's location button shows the map unlocked
    assertEquals(DrawableRes.app_action_location_unlocked_24, shadowOf(button.getDrawable()).getCreatedFromResId());
    double lon = map.getCenter().getLongitude();
    assertTrue(lon > 8.5);
    LocationOnOffTest.feed(manager, LocationOnOffTest.fix(8.5, 47.2501, 0f));
    assertEquals(lon, map.getCenter().getLongitude(), 1e-9);

    // after a while the map is locked on the position again and follows the next fix
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    assertTrue(geo.isLockedState());
    assertEquals(DrawableRes.app_action_location_current_24, shadowOf(button.getDrawable()).getCreatedFromResId());
    LocationOnOffTest.feed(manager, LocationOnOffTest.fix(8.5, 47.2502, 0f));
    assertEquals(8.5, map.getCenter().getLongitude(), 1e-6);
    assertEquals(47.2502, map.getCenter().getLatitude(), 1e-6);
    navigation.deactivate();
  }

  private static PanelIconView button(View view) {
    if (view instanceof PanelIconView && ((PanelIconView) view).getPanelIconId() == DrawableRes.app_action_location_current_24) return (PanelIconView) view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        PanelIconView found = button(((ViewGroup) view).getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }

  private static Bitmap draw(View view) {
    shadowOf(Looper.getMainLooper()).idle();
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    return bitmap;
  }
}
