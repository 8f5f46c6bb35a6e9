package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J60: the statistics of a recorded track as the details and progress views split them: length,
 * time, elevation gain and loss, speeds, accuracy.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackStatisticsTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private static final double LAT_PER_100M = 100.0 / 111195.0;

  /** Eleven points 100 m apart heading north, one a minute, climbing 50 m then dropping 20 m, first
   * fixed to 3 m, then to 5 m. */
  private static Track walk() {
    float[] altitudes = {100, 110, 120, 130, 140, 150, 145, 140, 135, 130, 130};
    Track track = new Track(new Extensions("walk"));
    for (int i = 0; i < altitudes.length; i++) {
      AltitudePoint p = new AltitudePoint(16.0, 48.0 + i * LAT_PER_100M);
      p.setAltitude(altitudes[i]);
      p.setAccuracy(i < 5 ? 3.0f : 5.0f);
      p.setTimestamp(1_700_000_000_000L + i * 60_000L);
      track.addNode(p);
    }
    return track;
  }

  @Test
  public void lengthTimeClimbAndSpeedsOfAWalk() {
    FilterResult stats = SegmentFilters.split(walk(), FilterSettings.DEFAULT);
    assertEquals(1000.0, stats.getDistance(), 15.0);
    assertEquals(600_000L, stats.getElapsedMs());
    assertEquals(50L, stats.getElevationGain());
    assertEquals(20L, Math.abs(stats.getElevationLoss()));
    assertEquals(150L, stats.getMaxElevation());
    assertEquals(100L, stats.getMinElevation());
    assertEquals(1000.0 / 600.0, stats.getAverageSpeed(), 0.05);
    assertTrue(stats.getMaxSpeed() >= stats.getAverageSpeed());
    assertEquals((5 * 3.0 + 6 * 5.0) / 11, stats.getAccuracy(), 0.01);
  }

  @Test
  public void theTextReportListsTheTrackStatistics() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    AppBootstrap.init(context, new NoOpProgress(), "offlinemaps", context.getPackageName());
    PrefStore prefs = new PrefStore();
    prefs.putString("Core_Dist", "Metric");
    AppEnvironment.session.updateFrom(prefs);

    Track track = walk();
    File file = folder.newFile("walk.txt");
    TextReport report = new TextReport(track, file);
    new ActivityStatsBuilder(report, track, new ElevationLayerHolder()).addStatisticsDetails(new LandmarkPainterSettings());
    report.finish();

    String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    UnitFormatter units = AppEnvironment.getUnitSystem();
    FilterResult stats = SegmentFilters.split(track, FilterSettings.DEFAULT);
    assertTrue(text, text.contains(ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_length)));
    assertTrue(text, text.contains(units.getFormattedLength2((double) stats.getLength())));
    assertTrue(text, text.contains(AppEnvironment.getDateFormat().formatDuration(600_000L)));
    assertTrue(text, text.contains(units.formatElevationGain(50)));
  }
}
