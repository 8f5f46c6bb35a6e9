/*
 * Runs the map compass against a Robolectric shadow orientation sensor. The test reads the
 * orientation menu out of the controller by reflection and taps it to start the compass. It then
 * switches on map rotation and the compass overlay and feeds a fixed 250° reading until the map's
 * azimuth catches up with the compass. Next it checks that the heading stays the same under
 * another reference north. Finally, a second tap must stop sensor updates and take the overlay off
 * the map.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * J40: the compass from the map menu. A tap starts it on the device's orientation sensor; with
 * "rotate" checked the map turns to the heading read, and "compass on map" draws the compass.
 */
@RunWith(RobolectricTestRunner.class)
public class CompassTest {

  @Test
  public void theMapTurnsWithTheCompass() throws Exception {
    // The orientation sensor is added to the shadow sensor manager before AppStarter.start, so it
    // is already listed when the app starts.
    SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    ShadowSensorManager shadow = shadowOf(sensors);
    Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
    shadow.addSensor(orientation);

    CoreBuilder core = AppStarter.core(AppStarter.start(new Intent(Intent.ACTION_MAIN)));
    OrientationController controller = (OrientationController) core.getNavigator().getModuleByClass(OrientationController.class);
    OrientationProvider compass = controller.getCompass();
    // `menu` is a private field of OrientationController, reached only through reflection, so
    // renaming the field breaks this test.
    Field field = OrientationController.class.getDeclaredField("menu");
    field.setAccessible(true);
    OrientationMenu menu = (OrientationMenu) field.get(controller);
    MapCanvasView map = core.getViewport().getMapNavigation();
    CanvasPitchController rotation = map.getMapState();

    assertFalse(compass.isUpdating());
    // The same call with false starts the compass here and stops it at the end, so it acts as a
    // toggling tap.
    menu.setActive(false);
    // Runs the work posted to the main looper, so the compass has started and registered its
    // listener before the asserts.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(compass.isUpdating());
    assertFalse(shadow.getListeners().isEmpty());

    // Each check item is tapped only while its setting is off, so the tap turns it on rather than
    // flipping an on setting off.
    if (!controller.isRotationEnabled()) menu.onTapUp(new CheckMenuItem(StringResourceIds.orientation_submenu_rotate));
    if (!controller.isCompassOn()) menu.onTapUp(new CheckMenuItem(StringResourceIds.orientation_submenu_compass_on_map));
    assertTrue(drawn(map, CompassOverlay.class));

    // Feeds 250° readings for up to 30 s of wall-clock time. It stops once the map azimuth is
    // within 1° of a non-NaN compass azimuth. On time-out it falls through, and the assertions
    // below report the mismatch.
    long end = System.currentTimeMillis() + 30_000;
    while (Math.abs(rotation.getAzimuth() - compass.getAzimuth(true)) > 1 || Float.isNaN(compass.getAzimuth(true))) {
      if (System.currentTimeMillis() > end) break;
      // A fresh nanoTime timestamp marks each event as a new reading, and the short sleep leaves
      // time for work off the main thread.
      shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation).setTimestamp(System.nanoTime()).setValues(new float[] {250f, 0f, 0f}).build());
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    float heading = compass.getAzimuth(true);
    assertEquals(250f, heading, 25f); // the sensor's 250° plus the declination at the map centre
    assertEquals(heading, rotation.getAzimuth(), 1f);
    // grid north on geographic coordinates reads the same heading in 0..360, not heading - 360
    controller.setReferenceNorth(GeoModels.findModel("G", false));
    // The 0.01 tolerance requires the very same value, e.g. 250 and not -110.
    assertEquals(heading, controller.getHeading(), 0.01f);

    // a second tap stops the compass and takes the compass off the map
    menu.setActive(false);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(compass.isUpdating());
    assertFalse(drawn(map, CompassOverlay.class));
  }

  /**
   * Each draw-control listener is a SortedEntry wrapping its drawer. Matching uses isInstance, so
   * a subclass of `type` also counts as drawn.
   */
  private static boolean drawn(MapCanvasView map, Class<?> type) {
    for (Object entry : map.getListeners().drawControls.getListeners()) {
      if (type.isInstance(((SortedEntry) entry).getValue())) return true;
    }
    return false;
  }
}
