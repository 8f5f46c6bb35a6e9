/*
 * Starts the app and builds file actions for the landmark source found under module id 40. It
 * wraps a new summit feature in a landmark overlay that is not yet among the plugin's menus.
 * Calling the menu's display action directly and idling the main looper must add the overlay and
 * centre the map on the summit within 1e-4 degrees.
 */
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
 * J55: a waypoint shown on the map from its item menu. "Display" adds its overlay to the
 * displayed landmarks and moves the map to it.
 */
@RunWith(RobolectricTestRunner.class)
public class WaypointDisplayTest {

  @Test
  public void displayFromTheItemMenuShowsTheWaypointAndMovesTheMapToIt() throws Exception {
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    CoreBuilder core = AppStarter.core(activity);
    // the landmark manager as LandmarkFeature builds it
    OfflineLandmarkSource source = (OfflineLandmarkSource) core.getNavigator().getModuleById(40);
    LandmarksPlugin plugin = source.getPlugin();
    LdkFileActions actions = new LdkFileActions(core, plugin.getDisplay(), source);

    Feature summit = new Feature(new AltitudePoint(9.5, 46.25), new Extensions("Summit"));
    LandmarkOverlay overlay = LandmarkOverlay.create(actions, summit);
    assertFalse(plugin.getMenus().contains(overlay));

    OverlayRequest request = OverlayRequest.of(plugin.getMapView().getActivity());
    LandmarkActionMenu menu = new LandmarkActionMenu(plugin, request, overlay);
    // The action is handled directly, without showing the menu dialog.
    menu.handleAction(overlay, StringResourceIds.core_button_display);
    // Idling lets the posted display and map move run before the assertions read the centre.
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(plugin.getMenus().contains(overlay));
    AltitudePoint center = plugin.getMapView().getMapNavigation().getCenter();
    assertEquals(9.5, center.getLongitude(), 1e-4);
    assertEquals(46.25, center.getLatitude(), 1e-4);
  }
}
