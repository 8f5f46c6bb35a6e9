/*
 * Both tests fetch the NavigationManager from the core's navigator, start the mode through its
 * menu handler with the dashboard string id, and read the map's pitch from the canvas state. The
 * tilt animates on the wall clock, so pitch checks poll through waitFor, which also drains the
 * main looper. Each test puts the settings and pitch it changed back, so later tests start from
 * the app's defaults.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J37: the dashboard entry of the location menu starts the navigation mode: the position is
 * locked, the map tilts to the navigation pitch and the dashboard comes up; back ends it. Without
 * the multi-touch pitch setting the navigation mode keeps the map flat. Without "auto activate" the
 * navigation mode is the manual one: two fingers dragged down tilt the map and the tilt left is the
 * one the next navigation starts with.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationModeTest {

  @Test
  public void dashboardStartsAndBackEndsTheNavigationMode() throws Exception {
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    CoreBuilder core = AppStarter.core(activity);
    NavigationManager navigation = (NavigationManager) core.getNavigator().getModuleByClass(NavigationManager.class);
    GeolocationManager dashboard = navigation.getDashboard();
    CanvasPitchController map = core.getViewport().getMapNavigation().getMapState();
    assertFalse(navigation.isActive());
    // Kept so that the check after back compares with the lock state from before the mode, not
    // with a fixed value.
    boolean locked = dashboard.isLocked();

    // the menu entry's click
    navigation.onClick_UIT(null, R.string.geolocation_submenu_dashboard);
    assertTrue(navigation.isActive());
    assertTrue(dashboard.isLocked());
    assertTrue(dashboard.getSettings().getAutoLock());
    // The expected tilt is the larger of 20 and the stored pitch: a stored 10 gives 20, a stored
    // 35 gives 35.
    float target = Math.max(20f, navigation.getPitch());
    waitFor(() -> Math.abs(map.getPitch() - target) < 0.5f);
    assertEquals(target, map.getPitch(), 0.5f);
    assertTrue(listens(navigation.getEvents().hardButtonToggled, SideNavPanel.class));

    activity.onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(navigation.isActive());
    assertEquals(locked, dashboard.isLocked());
    waitFor(() -> map.getPitch() == 0f);
    assertEquals(0f, map.getPitch(), 0f);
    // Dropping the panel's listener can come after the mode ends, so this is polled rather than
    // checked at once.
    waitFor(() -> !listens(navigation.getEvents().hardButtonToggled, SideNavPanel.class));
    assertFalse(listens(navigation.getEvents().hardButtonToggled, SideNavPanel.class));

    // without sensor pitch the map stays flat while navigating
    core.getSettings().saveSetting("Canvas_Multi_Pitch", false);
    shadowOf(Looper.getMainLooper()).idle();
    navigation.onClick_UIT(null, R.string.geolocation_submenu_dashboard);
    assertTrue(navigation.isActive());
    // Gives the wall-clock animation time to move the map if it were going to, so the flat pitch
    // below is not read too early.
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0f, map.getPitch(), 0f);
    navigation.deactivate();
    // Puts the setting back so later tests see the multi-touch pitch turned on.
    core.getSettings().saveSetting("Canvas_Multi_Pitch", true);
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void manualModeKeepsThePitchTheFingersLeave() throws Exception {
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    CoreBuilder core = AppStarter.core(activity);
    NavigationManager navigation = (NavigationManager) core.getNavigator().getModuleByClass(NavigationManager.class);
    MapCanvasView map = core.getViewport().getMapNavigation();
    core.getSettings().saveSetting("Nav_Auto_Active", false);
    // Turning off auto activate makes the next start the manual mode, which starts at this pitch.
    navigation.setPitch(30f);
    try {
      navigation.onClick_UIT(null, R.string.geolocation_submenu_dashboard);
      // the tilt animates on the wall clock: its end first
      waitFor(() -> map.getMapState().getPitch() == 30f);
      assertEquals(30f, map.getMapState().getPitch(), 0f);

      // two fingers dragged down the canvas
      View view = map.getCanvas();
      long t = SystemClock.uptimeMillis();
      // The two fingers sit 120 px apart on the canvas's middle row.
      float[] x = {view.getWidth() / 2f - 60, view.getWidth() / 2f + 60};
      float y = view.getHeight() / 2f;
      touch(view, t, MotionEvent.ACTION_DOWN, x, y, 1);
      // The pointer index 1 is shifted into the action, so this reports the second finger landing.
      touch(view, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 2);
      // Ten moves, 20 ms apart, each 15 px lower than the start: both fingers end 150 px down at t
      // + 200.
      for (int i = 1; i <= 10; i++) touch(view, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + 15 * i, 2);
      touch(view, t + 220, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y + 150, 2);
      touch(view, t + 230, MotionEvent.ACTION_UP, x, y + 150, 1);
      shadowOf(Looper.getMainLooper()).idle();
      float pitched = map.getMapState().getPitch();
      // Only a change of more than one degree is required; the direction of the tilt is not
      // checked.
      assertTrue(String.valueOf(pitched), Math.abs(pitched - 30f) > 1f);
      assertEquals(pitched, navigation.getPitch(), 0.01f);

      activity.onBackPressed();
      waitFor(() -> map.getMapState().getPitch() == 0f);
      assertEquals(0f, map.getMapState().getPitch(), 0f);
      navigation.onClick_UIT(null, R.string.geolocation_submenu_dashboard);
      waitFor(() -> Math.abs(map.getMapState().getPitch() - pitched) < 0.5f);
      assertEquals(pitched, map.getMapState().getPitch(), 0.5f);
    } finally {
      // Runs even when an assertion fails, so the pitch of 35 and auto activate are restored for
      // other tests.
      navigation.deactivate();
      navigation.setPitch(35f);
      core.getSettings().saveSetting("Nav_Auto_Active", true);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /**
   * Pointer ids run from 0 to fingers - 1, and x[i] gives each finger's x. All fingers share one
   * y, and the down time equals the event time. The event is recycled once the view has handled
   * it.
   */
  private static void touch(View view, long time, int action, float[] x, float y, int fingers) {
    MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[fingers];
    MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[fingers];
    for (int i = 0; i < fingers; i++) {
      ids[i] = new MotionEvent.PointerProperties();
      ids[i].id = i;
      at[i] = new MotionEvent.PointerCoords();
      at[i].x = x[i];
      at[i].y = y;
    }
    MotionEvent event = MotionEvent.obtain(time, time, action, fingers, ids, at, 0, 0, 1f, 1f, 0, 0, 0, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
  }

  private static boolean listens(EventSource2 source, Class<?> type) {
    for (Object entry : source.getListeners()) {
      // Each listener entry is taken as a SortedEntry whose value is the listener object.
      if (type.isInstance(((SortedEntry) entry).getValue())) return true;
    }
    return false;
  }

  /**
   * Polls every 20 ms for at most 30 seconds and returns quietly on timeout, so the assertion that
   * follows reports the failure.
   */
  private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
    long end = System.currentTimeMillis() + 30_000;
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }
}
