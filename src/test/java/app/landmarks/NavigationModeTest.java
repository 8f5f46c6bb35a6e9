package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J37: the dashboard entry of the location menu starts the navigation mode: the position is
 * locked, the map tilts to the navigation pitch and the dashboard comes up; back ends it. Without
 * the multi-touch pitch setting the navigation mode keeps the map flat.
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
    boolean locked = dashboard.isLocked();

    // the menu entry's click
    navigation.onClick_UIT(null, R.string.geolocation_submenu_dashboard);
    assertTrue(navigation.isActive());
    assertTrue(dashboard.isLocked());
    assertTrue(dashboard.getSettings().getAutoLock());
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
    waitFor(() -> !listens(navigation.getEvents().hardButtonToggled, SideNavPanel.class));
    assertFalse(listens(navigation.getEvents().hardButtonToggled, SideNavPanel.class));

    // without sensor pitch the map stays flat while navigating
    core.getSettings().saveSetting("Canvas_Multi_Pitch", false);
    shadowOf(Looper.getMainLooper()).idle();
    navigation.onClick_UIT(null, R.string.geolocation_submenu_dashboard);
    assertTrue(navigation.isActive());
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0f, map.getPitch(), 0f);
    navigation.deactivate();
    core.getSettings().saveSetting("Canvas_Multi_Pitch", true);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static boolean listens(EventSource2 source, Class<?> type) {
    for (Object entry : source.getListeners()) {
      if (type.isInstance(((SortedEntry) entry).getValue())) return true;
    }
    return false;
  }

  private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
    long end = System.currentTimeMillis() + 5000;
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }
}
