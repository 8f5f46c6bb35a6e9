package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A GPS fix fed through Robolectric's location manager reaches the location service. */
@RunWith(RobolectricTestRunner.class)
public class LocationFixTest {

  @Test
  public void gpsFixBecomesTheLastFix() {
    Application app = RuntimeEnvironment.getApplication();
    AppBootstrap.init(app, new NoOpProgress(), "offlinemaps", app.getPackageName());
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

    LocationService service = new LocationService(app);
    service.release();
    service.setRequestedSource("gps");
    service.activate(true);
    assertNull(service.getLastFix());

    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLongitude(2.2945);
    fix.setLatitude(48.858222);
    fix.setAccuracy(4.0f);
    fix.setTime(System.currentTimeMillis());
    shadowOf(manager).simulateLocation(fix);
    shadowOf(Looper.getMainLooper()).idle();

    NamedPoint last = service.getLastFix();
    assertNotNull(last);
    assertEquals(2.2945, last.getLongitude(), 1e-6);
    assertEquals(48.858222, last.getLatitude(), 1e-6);

    // a fix outside the valid range is dropped
    Location bad = new Location(LocationManager.GPS_PROVIDER);
    bad.setLongitude(2.2945);
    bad.setLatitude(95.0);
    shadowOf(manager).simulateLocation(bad);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(48.858222, service.getLastFix().getLatitude(), 1e-6);
  }
}
