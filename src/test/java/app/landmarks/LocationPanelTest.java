package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * J36: the dashboard's location panel shows the fields chosen for it from the fixes fed through the
 * device's GPS: speed, elevation, accuracy, heading, pace and time; with a target, the distance and
 * bearing to it and the elevation to lose.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationPanelTest {

  private LocationManager manager;
  private OfflineMapsActivity activity;
  private CoreBuilder core;
  private PrefStore prefs;
  private NavigationManager navigation;

  /** The started app with the device's GPS on, its dashboard showing the given fields. */
  private void startDashboard(String... fields) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    core = AppStarter.core(activity);
    prefs = core.getSettings().getPrefStore();
    for (int i = 0; i < fields.length; i++) prefs.putInt("Nav_Fld_LocNT_" + (i / 3) + "_" + (i % 3), StringUtils.packChars(fields[i]));
    navigation = (NavigationManager) core.getNavigator().getModuleByClass(NavigationManager.class);
    navigation.onClick_UIT(null, R.string.geolocation_submenu_dashboard);
    // the panel comes up as the map tilts
    CanvasPitchController map = core.getViewport().getMapNavigation().getMapState();
    long end = System.currentTimeMillis() + 30_000;
    while (map.getPitch() < 20f && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void thePanelShowsTheFixInItsFields() throws Exception {
    startDashboard("LSPD", "LELE", "LACC", "LHDG", "LPCE", "CTME");
    Location fix = LocationOnOffTest.fix(8.5, 47.25, 0f);
    LocationOnOffTest.feed(manager, fix);
    fix = LocationOnOffTest.fix(8.5, 47.2501, 45f);
    fix.setSpeed(5f);
    fix.setAltitude(500);
    fix.setAccuracy(4f);
    LocationOnOffTest.feed(manager, fix);
    List<String> texts = show(activity);
    // speed 5 m/s, accuracy, elevation, heading, time and pace
    assertAfter(texts, title(StringResourceIds.atk_metadata_statistics_speed), "18.0");
    assertAfter(texts, title(StringResourceIds.atk_metadata_location_accuracy), "\u00b14");
    assertAfter(texts, title(StringResourceIds.atk_metadata_location_elevation), "500");
    assertAfter(texts, title(StringResourceIds.atk_metadata_location_heading), "45.0");
    assertAfter(texts, title(StringResourceIds.atk_metadata_statistics_pace), "3:20");
    assertTrue(texts.toString(), texts.get(texts.indexOf(title(StringResourceIds.atk_metadata_statistics_time)) + 1).matches("\\d{1,2}:\\d{2}.*"));
    LandmarksPlugin plugin = (LandmarksPlugin) core.getNavigator().getModuleByClass(LandmarksPlugin.class);
    LdkFileActions files = ((LandmarkFeature) core.getNavigator().getModuleByClass(LandmarkFeature.class)).getManager();
    int[] targetFields = {DistanceField.viewId, BearingDegreesMetric.BEARING_DEGREES_TYPE, EtaMetric.ETA_TYPE, EteField.viewId2, ElevationGainLossField.viewId, ElevationLossField.viewId};
    for (int i = 0; i < targetFields.length; i++) prefs.putInt("Nav_Fld_LocWT_" + (i / 3) + "_" + (i % 3), targetFields[i]);
    AltitudePoint hut = new AltitudePoint(8.5, 47.26);
    hut.setAltitude(570);
    plugin.getSideView().setTarget(LandmarkOverlay.create(files, new Feature(hut, new Extensions("Hut"))));
    fix = LocationOnOffTest.fix(8.5, 47.2502, 0f);
    fix.setSpeed(5f);
    fix.setAltitude(510);
    LocationOnOffTest.feed(manager, fix);
    texts = show(activity);
    // with a target 1.09 km north: distance, bearing, the time to go and the arrival
    assertAfter(texts, title(StringResourceIds.landmarks_explorer_name_target), "1.09");
    assertTrue(texts.toString(), texts.contains("0.0"));
    // the fix 60 m below the target: the Elevation loss field shows target minus fix, +60
    assertTrue(texts.toString(), texts.contains("+60"));
    // laid out below its title, not 0 px high
    assertTrue(find(activity.getWindow().getDecorView(), "+60").getHeight() > 0);
    assertTrue(texts.toString(), texts.get(texts.indexOf(title(StringResourceIds.atk_metadata_statistics_ete)) + 1).startsWith("+"));
    assertTrue(texts.toString(), texts.get(texts.indexOf(title(StringResourceIds.atk_metadata_statistics_eta)) + 1).matches("\\d{1,2}:\\d{2}"));
    plugin.getSideView().clearTarget();
  }

  /** With a heading, the bearing to the target is taken from it and shown within a turn. */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void theTargetBearingIsTakenFromTheHeading() throws Exception {
    startDashboard("LSPD");
    LocationOnOffTest.feed(manager, LocationOnOffTest.fix(8.5, 47.25, 0f));
    LandmarksPlugin plugin = (LandmarksPlugin) core.getNavigator().getModuleByClass(LandmarksPlugin.class);
    LdkFileActions files = ((LandmarkFeature) core.getNavigator().getModuleByClass(LandmarkFeature.class)).getManager();
    prefs.putInt("Nav_Fld_LocWT_0_0", BearingDegreesMetric.BEARING_DEGREES_TYPE);
    plugin.getSideView().setTarget(LandmarkOverlay.create(files, new Feature(new AltitudePoint(8.5, 47.26), new Extensions("Hut"))));
    LocationOnOffTest.feed(manager, LocationOnOffTest.fix(8.5, 47.2502, 270f));
    // heading west, the target due north: 90 to the right, not -270
    assertAfter(show(activity), title(StringResourceIds.landmarks_explorer_name_target), "90.0");
    plugin.getSideView().clearTarget();
  }

  static List<String> show(OfflineMapsActivity activity) {
    for (int i = 0; i < 3; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      View decor = activity.getWindow().getDecorView();
      decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
      decor.layout(0, 0, 480, 800);
      decor.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    }
    shadowOf(Looper.getMainLooper()).idle();
    return texts(activity.getWindow().getDecorView(), new ArrayList<>());
  }

  /** J46: the units chosen in the settings show at once: distance, bearing and reference north. */
  @Test
  public void theChosenUnitsShowInThePanel() throws Exception {
    startDashboard("LSPD", "LELE", "LHDG", "LACC", "LPCE", "CTME");
    LocationOnOffTest.feed(manager, LocationOnOffTest.fix(8.5, 47.25, 0f));
    Location fix = LocationOnOffTest.fix(8.5, 47.2501, 45f);
    fix.setSpeed(5f);
    fix.setAltitude(500);
    LocationOnOffTest.feed(manager, fix);
    String speed = show(activity).get(show(activity).indexOf(title(StringResourceIds.atk_metadata_statistics_speed)) + 1);

    core.getSettings().saveSetting("Core_Dist", "ImperialNoYards");
    core.getSettings().saveSetting("Core_Bearing", new BearingGradiansPrimary().getName());
    core.getSettings().saveSetting("Core_RefNorth", new MagneticNorthBearing().getName());
    LocationOnOffTest.feed(manager, fix);
    List<String> texts = show(activity);
    String imperial = AppEnvironment.session.getUnits().formatSpeed(5.0);
    assertAfter(texts, title(StringResourceIds.atk_metadata_statistics_speed), imperial.substring(0, imperial.indexOf('\u202f')));
    assertTrue(!speed.equals(imperial.substring(0, imperial.indexOf('\u202f'))));
    assertAfter(texts, title(StringResourceIds.atk_metadata_location_elevation), "1640");
    // 45° from true north: 50 gradians less the declination there, in gradians
    String heading = AppEnvironment.session.getBearing().formatWithSymbol((float) AppEnvironment.session.getRefNorth().offsetAlong(
        navigation.getDashboard().getProvider().getLastFix(), 45f), false);
    assertAfter(texts, title(StringResourceIds.atk_metadata_location_heading), heading);
    assertTrue(heading, !heading.startsWith("45.0") && !heading.startsWith("50.0"));
  }

  /** The dashboard ends and the GPS stops before the units go back, so the saved settings start the next app without them. */
  @After
  public void endDashboard() {
    navigation.deactivate();
    navigation.getDashboard().getProvider().deactivate(false);
    core.getSettings().saveSetting("Core_Dist", "Metric");
    core.getSettings().saveSetting("Core_Bearing", new BearingDegreesPrimary().getName());
    core.getSettings().saveSetting("Core_RefNorth", new TrueNorthBearing().getName());
  }

  /** A field's title as the panel shows it. */
  private static String title(int id) {
    return StringUtils.upperCaseLocale(ResourceStrings.getString(id));
  }

  private static void assertAfter(List<String> texts, String title, String value) {
    int at = texts.indexOf(title);
    assertTrue(title + " in " + texts, at >= 0 && at + 1 < texts.size());
    assertEquals(title, value, texts.get(at + 1));
  }

  /** The shown line of the given text. */
  static View find(View view, String text) {
    if (view instanceof LineTextView && view.isShown() && text.equals(String.valueOf(((LineTextView) view).getText()))) return view;
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = find(((ViewGroup) view).getChildAt(i), text);
      if (found != null) return found;
    }
    return null;
  }

  static List<String> texts(View view, List<String> out) {
    if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
    if (view instanceof LineTextView && view.isShown()) out.add(String.valueOf(((LineTextView) view).getText()));
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }
    return out;
  }
}
