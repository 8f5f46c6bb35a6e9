package app.landmarks;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Lengths, speeds and elevations shown in the distance unit chosen in the settings. */
@RunWith(RobolectricTestRunner.class)
public class UnitFormatterTest {

  private static String sym(int id) {
    return "\u202f" + ResourceStrings.getString(id);
  }

  @Test
  public void theChosenDistanceUnitShowsAtOnce() {
    ResourceStrings.setContext(RuntimeEnvironment.getApplication());
    DistanceUnits.registry.register(new MetricDistanceUnit());
    DistanceUnits.registry.register(new ImperialDistanceUnit());
    PrefStore prefs = new PrefStore();
    prefs.putString("Core_Dist", "Metric");
    AppEnvironment.session.updateFrom(prefs);

    UnitFormatter units = AppEnvironment.getUnitSystem();
    assertEquals("1.5" + sym(StringIds.core_utils_units_distance_kilometer_abbrev), units.format(1500.0));
    assertEquals("36" + sym(StringIds.core_utils_units_speed_kmh_abbrev), units.formatSpeed(10.0));
    assertEquals("1250" + sym(StringIds.core_utils_units_distance_meter_abbrev), units.formatElevation(1250.4));
    assertEquals("+12" + sym(StringIds.core_utils_units_distance_meter_abbrev), units.formatElevationGain(12.0));
    assertEquals("-12" + sym(StringIds.core_utils_units_distance_meter_abbrev), units.formatElevationLoss(12.0));
    assertEquals("-0" + sym(StringIds.core_utils_units_distance_meter_abbrev), units.formatAltitudeDelta(0));

    // Reloading only the distance key switches the same formatter to imperial.
    prefs.putString("Core_Dist", "ImperialNoYards");
    AppEnvironment.session.updateFrom(prefs, "Core_Dist");
    assertEquals("4921" + sym(StringIds.core_utils_units_distance_foot_abbrev), units.format(1500.0));
    assertEquals("22" + sym(StringIds.core_utils_units_speed_mph_abbrev), AppEnvironment.session.getFormatter().formatSpeed(10.0));
    assertEquals("328" + sym(StringIds.core_utils_units_distance_foot_abbrev), AppEnvironment.session.getUnits().formatElevation(100.0));
    assertEquals(100.0, units.fromDisplayElevation(328.084), 0.001);
  }
}
