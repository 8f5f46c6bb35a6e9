/*
 * Checks the speed a LocationService reports, both from a fix's own speed and from the fixes that
 * follow it without one, by feeding GPS fixes through Robolectric's shadow LocationManager.
 * Bootstrapping the app, granting fine location and enabling the GPS provider must come before the
 * service is built and activated.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J35/J36: the speed the location panel shows, from the fix's own speed or, without one, from the
 * recent fixes within the speed window.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationSpeedTest {
  /**
   * Degrees of latitude per 10 m of ground, from about 111195 m per degree (6371 km × π / 180).
   */
  private static final double LAT_PER_10M = 10.0 / 111195.0;

  @Test
  public void speedFromTheFixOrFromTheRecentTrail() {
    Application app = RuntimeEnvironment.getApplication();
    AppBootstrap.init(app, new NoOpProgress(), "offlinemaps", app.getPackageName());
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

    LocationService service = new LocationService(app);
    service.release();
    service.setRequestedSource("gps");
    service.activate(true);
    // Before any fix arrives, the reported speed is zero.
    assertEquals(0.0, service.getSpeed(), 0.0);

    long start = System.currentTimeMillis();
    Location first = fix(48.0, start);
    first.setSpeed(3.5f);
    shadowOf(manager).simulateLocation(first);
    // Fixes are handed over on the main looper, so it must run before the speed is read.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(3.5, service.getSpeed(), 1e-6);

    // without their own speed, six fixes a second and 10 m apart give 10 m/s
    for (int i = 1; i <= 6; i++) {
      // Advances Robolectric's clock by one second, so each fix's elapsed-realtime stamp lies 1 s
      // after the last.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      shadowOf(manager).simulateLocation(fix(48.0 + i * LAT_PER_10M, start + i * 1000L));
      shadowOf(Looper.getMainLooper()).idle();
    }
    // Example: 10 m per 1000 ms gives 10 m/s; the 0.2 tolerance absorbs the rounding in
    // LAT_PER_10M.
    assertEquals(10.0, service.getSpeed(), 0.2);
  }

  private static Location fix(double latitude, long time) {
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLongitude(16.0);
    fix.setLatitude(latitude);
    fix.setAccuracy(4.0f);
    fix.setTime(time);
    // Stamps the fix with the shadow clock that idleFor advances, so the gaps between fixes are
    // real.
    fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
    return fix;
  }
}
