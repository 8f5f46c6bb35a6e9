/*
 * Moves the map centre to a fixed point and stores "Mgrs" as the primary and "Utm" as the
 * secondary location format. It then triggers the location menu's two share items and reads the
 * text from the intent each one starts. The finally block writes fixed format values back, so
 * later tests do not inherit these settings.
 */
package app.landmarks;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J42: the map centre in the primary and the secondary coordinate format chosen in the settings,
 * as the location menu shares it.
 */
@RunWith(RobolectricTestRunner.class)
public class CoordinateFormatsTest {

  @Test
  public void theCentreIsSharedInThePrimaryAndTheSecondaryFormat() throws Exception {
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    CoreBuilder core = AppStarter.core(activity);
    MapCanvasView map = core.getViewport().getMapNavigation();
    // AltitudePoint takes longitude first: 2.2945 E, 48.858222 N. That is UTM zone 31 (0–6° E) and
    // latitude band U (48–56° N), hence "31U" in both results.
    map.moveToLocation(new AltitudePoint(2.2945, 48.858222), 0);
    shadowOf(Looper.getMainLooper()).idle();
    // The formats are stored before sharing, and the looper is idled so anything the app posts in
    // reaction runs first.
    core.getSettings().saveSetting("Core_Loc", "Mgrs");
    core.getSettings().saveSetting("Core_Loc_Alt", "Utm");
    shadowOf(Looper.getMainLooper()).idle();
    try {
      // The action code is packed into an int by StringUtils.packChars and used to request the
      // matching menu item.
      String primary = shared(activity, core, "SHRF");
      assertTrue(primary, primary.contains("31U DQ 48252 11935"));
      String secondary = shared(activity, core, "SHRS");
      // Same position as above: the MGRS digits 48252 and 11935 are the last five digits of the
      // UTM easting 448252 and northing 5411935.
      assertTrue(secondary, secondary.contains("31U  448252  5411935"));
    } finally {
      core.getSettings().saveSetting("Core_Loc", "Wgs84_Sec");
      core.getSettings().saveSetting("Core_Loc_Alt", "");
    }
  }

  /** The text that the location menu's item shares. */
  private static String shared(OfflineMapsActivity activity, CoreBuilder core, String action) {
    MenuPanel panel = core.getViewport().getPositionController();
    // fireForResult returns the item built for the requested code, and null means nothing answered
    // the request.
    UserMenuItem item = (UserMenuItem) EventDispatcher.fireForResult(core.getViewport().getViewport().getEvents().itemRequest, panel, Integer.valueOf(StringUtils.packChars(action)), new PrefStore());
    assertNotNull(action, item);
    ((IconMenuItem) item.getMenuItem()).click(panel, null);
    shadowOf(Looper.getMainLooper()).idle();
    // Depending on which context started the share, the intent is recorded on the application's
    // shadow or the activity's, so both are checked.
    Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
    if (started == null) started = shadowOf(activity).getNextStartedActivity();
    assertNotNull(started);
    // A chooser carries the real share intent in EXTRA_INTENT, so it is unwrapped before reading
    // the text.
    if (Intent.ACTION_CHOOSER.equals(started.getAction())) started = started.getParcelableExtra(Intent.EXTRA_INTENT);
    return started.getStringExtra(Intent.EXTRA_TEXT);
  }
}
