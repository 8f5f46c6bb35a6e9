/*
 * Registers the distance, pressure and slope units the way the app's start does, then formats
 * sample values through lookups by name. Each expected string is a number followed by a narrow
 * no-break space and the unit's resource string. The boolean passed to find decides whether an
 * unknown name gives null or the metric unit.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Distances, speeds, pressures and slopes in the units the app registers at its start. */
@RunWith(RobolectricTestRunner.class)
public class UnitsTest {

  /**
   * Static, so the registration in registerUnits runs only before the first test of this class in
   * the running JVM.
   */
  private static boolean registered = false;

  /** The units registered the way AppBootstrap registers them at the start. */
  @Before
  public void registerUnits() {
    if (!registered) {
      ResourceStrings.setContext(RuntimeEnvironment.getApplication());
      DistanceUnits.registry.register(new MetricDistanceUnit());
      DistanceUnits.registry.register(new ImperialDistanceUnit());
      DistanceUnits.registry.register(new NauticalMetricDistanceUnit());
      PressureUnits.registry.register(new HpaPressureUnit());
      AngleUnits.registry.register(new PercentSlopeUnit());
      registered = true;
    }
  }

  private static String sym(int id) {
    return "\u202f" + ResourceStrings.getString(id);
  }

  @Test
  public void distancesSpeedsAndAreasInEachSystem() {
    Measure metric = DistanceUnits.find("Metric", false);
    // 1500 m is shown as 1.5 km, while 250 m stays in metres.
    assertEquals("1.5" + sym(StringIds.core_utils_units_distance_kilometer_abbrev), metric.formatTwoDecimals(1500.0));
    assertEquals("250" + sym(StringIds.core_utils_units_distance_meter_abbrev), metric.formatTwoDecimals(250.0));
    // 10 m/s times 3.6 is 36 km/h.
    assertEquals("36" + sym(StringIds.core_utils_units_speed_kmh_abbrev), metric.formatSpeed(10.0));
    // 25000 square metres divided by 10000 is 2.5 hectares.
    assertEquals("2.5" + sym(StringIds.core_utils_units_area_hectare_abbrev), metric.formatAreaDefault(25000.0));

    Measure imperial = DistanceUnits.find("ImperialNoYards", false);
    // 1500 m divided by 0.3048 is 4921.26 ft, shown as 4921.
    assertEquals("4921" + sym(StringIds.core_utils_units_distance_foot_abbrev), imperial.formatTwoDecimals(1500.0));
    // 10 m/s is about 22.37 mph, shown as 22.
    assertEquals("22" + sym(StringIds.core_utils_units_speed_mph_abbrev), imperial.formatSpeed(10.0));

    Measure nautical = DistanceUnits.find("MetricNautical", false);
    // 10 m/s times 3600 / 1852 is about 19.44 knots, shown as 19.
    assertEquals("19" + sym(StringIds.core_utils_units_speed_knot_abbrev), nautical.formatSpeed(10.0));
  }

  @Test
  public void pressuresAndSlopes() {
    assertEquals("1013.25" + sym(StringIds.core_utils_units_pressure_hpa_abbrev), PressureUnits.find("Pascal", false).format(1013.25f));
    assertEquals("12.5\u202f%", AngleUnits.find("Sl_Percent", false).format(12.5));
  }

  @Test
  public void unknownUnitFallsBackOnlyWhenAsked() {
    assertEquals(null, DistanceUnits.find("Furlongs", false));
    assertEquals("Metric", DistanceUnits.find("Furlongs", true).getName());
  }
}
