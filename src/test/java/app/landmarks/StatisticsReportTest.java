package app.landmarks;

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

/** J60: the statistics section of a track's text report (the details report's statistics). */
@RunWith(RobolectricTestRunner.class)
public class StatisticsReportTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void theTextReportListsTheTrackStatistics() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    AppBootstrap.init(context, new NoOpProgress(), "offlinemaps", context.getPackageName());
    PrefStore prefs = new PrefStore();
    prefs.putString("Core_Dist", "Metric");
    AppEnvironment.session.updateFrom(prefs);

    Track track = TrackStatisticsTest.walk();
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
