package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static app.landmarks.SearchGoToTest.chooseFormat;
import static app.landmarks.SearchGoToTest.search;
import static app.landmarks.SearchGoToTest.type;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import net.zenvaro.offlinemapsplus.OfflineMapsActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * J43: the search dialog's "distance and bearing" and "distance" entries, typed against the map
 * centre, in the units the start registers.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class DistanceBearingSearchTest {
  private final AltitudePoint centre = new AltitudePoint(2.0, 48.0);

  @Before
  public void setUp() {
    Context context = RuntimeEnvironment.getApplication();
    AppBootstrap.init(context, new NoOpProgress(), "offlinemaps", context.getPackageName());
    PrefStore prefs = new PrefStore();
    prefs.putString("Core_Dist", "Metric");
    prefs.putString("Core_RefNorth", new TrueNorthBearing().getName());
    AppEnvironment.session.updateFrom(prefs);
  }

  @Test
  public void distanceAndBearingGiveThePointThere() {
    BearingSearchParser parser = new BearingSearchParser(() -> centre);
    LandmarkData line = (LandmarkData) parser.parseLocation("1000 90");
    assertEquals(2, line.size());
    AltitudePoint end = line.nodeAt(1);
    assertEquals(1000.0, centre.distanceTo(end), 5.0); // ellipsoid destination, spherical distance
    assertEquals(48.0, end.getLatitude(), 1e-3);
    assertTrue(end.getLongitude() > 2.013);

    // at most a metre away gives the centre itself
    Feature origin = (Feature) parser.parseLocation("0.5 45");
    assertEquals(0.0, centre.distanceTo(origin.getLocation()), 1e-6);

    // no numbers, or a distance without a bearing, find nothing
    assertNull(parser.parseLocation("north"));
    assertNull(parser.parseLocation("1000"));
  }

  @Test
  public void distanceAloneDrawsACircleAroundTheCentre() {
    AreData circle = (AreData) new DistanceSearchParser(() -> centre).parseLocation("500");
    assertTrue(circle.size() >= 36);
    for (int i = 0; i < circle.size(); i++) {
      assertEquals(500.0, centre.distanceTo(circle.nodeAt(i)), 2.5);
    }
  }

  @Test
  public void typedWestOfGreenwichInTheSearchDialog() throws Exception {
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    CoreBuilder core = AppStarter.core(activity);
    LandmarksPlugin plugin = (LandmarksPlugin) core.getNavigator().getModuleByClass(LandmarksPlugin.class);
    File saved = new File(((LandmarkFeature) core.getNavigator().getModuleByClass(LandmarkFeature.class)).getManager().getSourceRoot().getNormalizedPath());
    List<String> before = Arrays.asList(saved.list());
    // a short line's end label crosses the tile edge 11 px right of the start centre: both tiles draw it
    search(activity);
    Dialog dialog = ShadowDialog.getLatestDialog();
    chooseFormat(dialog, "DistBrng");
    type(dialog, "1000 270");
    assertTrue(LandmarkDisplayTest.labelBelowCentre(core.getViewport().getMapNavigation().getCanvas(), 14, 24));
    search(activity);
    dialog = ShadowDialog.getLatestDialog();
    chooseFormat(dialog, "Wgs84_Deg");
    type(dialog, "40 N 75 W");
    SearchGoToTest.goneTo(core.getViewport().getMapNavigation(), -75.0);

    // the distance is in metres, and the end point 10 km west is west of the centre
    search(activity);
    dialog = ShadowDialog.getLatestDialog();
    chooseFormat(dialog, "DistBrng");
    assertEquals("0m 0.0°", SearchGoToTest.find(dialog.getWindow().getDecorView(), EditText.class).getText().toString());
    type(dialog, "10000 270");
    LandmarkData line = (LandmarkData) shown(plugin, LandmarkData.class);
    assertEquals(-75.117, line.nodeAt(1).getLongitude(), 1e-3);
    assertEquals(line.getName(), line.getRole(1)); // the end point's label, drawn by LandmarkPainter2

    // a distance alone: a circle around the centre
    search(activity);
    dialog = ShadowDialog.getLatestDialog();
    chooseFormat(dialog, "Dist");
    type(dialog, "10000");
    AreData circle = (AreData) shown(plugin, AreData.class);
    for (int i = 0; i < circle.size(); i++) assertEquals(-75.0, circle.nodeAt(i).getLongitude(), 0.118);
    for (String name : saved.list()) if (!before.contains(name)) new File(saved, name).delete();
  }

  /** The last shown landmark of the given kind. */
  private static Object shown(LandmarksPlugin plugin, Class<?> type) {
    Object shown = null;
    for (Object layer : plugin.getMenus().getDecorators()) {
      Object data = ((MapLayer) layer).getTrackData();
      if (type.isInstance(data)) shown = data;
    }
    return shown;
  }
}
