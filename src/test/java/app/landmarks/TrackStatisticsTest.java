package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J60: the statistics of a recorded track as the details and progress views split them: length,
 * time, elevation gain and loss, speeds, accuracy; the explorer's details of a track file show
 * them, and its menu opens the elevation profile on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackStatisticsTest {
  private static final double LAT_PER_100M = 100.0 / 111195.0;

  /** Eleven points 100 m apart heading north, one a minute, climbing 50 m then dropping 20 m. */
  static Track walk() {
    float[] altitudes = {100, 110, 120, 130, 140, 150, 145, 140, 135, 130, 130};
    Track track = new Track(new Extensions("walk"));
    for (int i = 0; i < altitudes.length; i++) {
      AltitudePoint p = new AltitudePoint(16.0, 48.0 + i * LAT_PER_100M);
      p.setTotalAltitude(altitudes[i]);
      p.setTimestamp(1_700_000_000_000L + i * 60_000L);
      track.addNode(p);
    }
    return track;
  }

  /** Nine fixes a minute apart, 100 m and 10 m up each, with a 3-minute stop at the fifth place;
   * the last fix comes 0.4 s early. */
  static Track climbWithStop() {
    Track track = new Track(new Extensions("stop"));
    for (int i = 0; i < 9; i++) {
      int place = i < 5 ? i : i - 1;
      AltitudePoint p = new AltitudePoint(16.0, 48.0 + place * LAT_PER_100M);
      p.setTotalAltitude(600 + 10 * place);
      p.setTimestamp(1_700_000_000_000L + (i < 5 ? i : i + 2) * 60_000L - (i == 8 ? 400 : 0));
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
    // a walk without stops moves the whole time
    assertEquals(600_000L, stats.getMovingTime());
    assertEquals(0L, stats.getStoppedTime());
    assertEquals(stats.getAverageSpeed(), stats.getMovingSpeed(), 0.01);

    // a short track's accuracy is the mean of its points' accuracies
    Track fixes = new Track(new Extensions("fixes"));
    for (int i = 0; i < 4; i++) {
      AltitudePoint p = new AltitudePoint(16.0, 48.0 + i * LAT_PER_100M);
      p.setAccuracy(i < 2 ? 3000 : 5000);
      fixes.addNode(p);
    }
    assertEquals(4.0, SegmentFilters.split(fixes, FilterSettings.DEFAULT).getAccuracy(), 1e-6);
  }

  @Test
  public void twoFlatSegmentsKeepTheClimbsMeanIncline() {
    // with segment gaps left out, each segment is counted on its own and the results merged
    FilterSettings settings = new FilterSettings();
    settings.putBoolean("inc-seg-gaps", false);
    Track track = new Track(new Extensions("flat, flat, climb"));
    Track climb = new Track(new Extensions("climb"));
    for (int s = 0; s < 3; s++) {
      track.startSegment();
      for (int i = 0; i < 5; i++) {
        AltitudePoint p = new AltitudePoint(16.0, 48.0 + (s * 5 + i) * LAT_PER_100M);
        p.setTotalAltitude(s < 2 ? 100 : 100 + 10 * i);
        p.setTimestamp(1_700_000_000_000L + (s * 5 + i) * 60_000L);
        track.addNode(p);
        if (s == 2) climb.addNode(p.copyAltitude());
      }
    }
    long incline = SegmentFilters.split(climb, settings).getMeanUphillIncline();
    assertTrue(incline > 0);
    assertEquals(incline, SegmentFilters.split(track, settings).getMeanUphillIncline());
  }

  @Test
  public void theExplorerShowsATracksStatisticsAndProfile() throws Exception {
    ExplorerDriver explorer = new ExplorerDriver();
    File dir = explorer.folder("e60");
    new LandmarkActions2().handleTrack(new TrackEntry(LocalFile.forFile(new File(dir, "walk.trk")), walk()));
    new LandmarkActions2().handleTrack(new TrackEntry(LocalFile.forFile(new File(dir, "stop.trk")), climbWithStop()));
    Track still = walk();
    still.getExtensions().setName("still");
    for (int i = 0; i < still.size(); i++) still.nodeAt(i).setTimestamp(0);
    new LandmarkActions2().handleTrack(new TrackEntry(LocalFile.forFile(new File(dir, "still.trk")), still));
    explorer.browse().tap("e60");
    MapScreenController map = explorer.core.getViewport();
    assertNull(map.findPanel(ProfileChart.class));

    explorer.longPress("walk", StringResourceIds.landmarks_context_menu_profile);
    ProfileChart profile = (ProfileChart) map.findPanel(ProfileChart.class);
    // upright the panel is half the screen; its chart takes the height below the header (it was 1 px)
    profile.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
    assertTrue(profile.chartView.getMeasuredHeight() + " px", profile.chartView.getMeasuredHeight() > 300);
    // its elevation line reads a row the walk has (it took the barometric row, which is empty)
    assertTrue(profile.data.hasData(profile.chart.getAxisId(1)));
    // without times there is no speed row, so the speed axis stays off (it showed an empty one)
    explorer.longPress("still", StringResourceIds.landmarks_context_menu_profile);
    assertEquals(-1, ((ProfileChart) map.findPanel(ProfileChart.class)).chart.getAxisId(2));

    explorer.longPress("walk", StringResourceIds.core_button_details);
    UnitFormatter units = AppEnvironment.session.getUnits();
    android.view.View details = explorer.activity.getWindow().getDecorView();
    assertNotNull(ExplorerDriver.find(details, units.format(1000.0)));
    // "Stopped" shares the row with "Time"; its value keeps some width
    android.view.ViewGroup stopped = (android.view.ViewGroup) ExplorerDriver.find(details, ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_stopped) + " ").getParent();
    assertTrue(stopped.getChildAt(1).getWidth() > 0);
    // the section's title leaves room for its help and settings buttons
    assertTrue(ExplorerDriver.findType(((android.view.ViewGroup) ExplorerDriver.findType(details, CollapsibleGroup.class)).getChildAt(0), IconButton.class).getWidth() > 0);
    assertNotNull(ExplorerDriver.find(details, units.formatElevation(100) + "  /  " + units.formatElevation(150)));
    assertNotNull(ExplorerDriver.find(details, units.formatElevationDifference(50) + "  /  " + units.formatElevationDifference(-20)));
    // the flat row: the last 100 m walked level in a minute
    android.view.ViewGroup flat = (android.view.ViewGroup) ExplorerDriver.find(details,
        ResourceStrings.getString(StringResourceIds.landmarks_details_statistics_moving_speeds_flat) + " ").getParent();
    assertNotNull(ExplorerDriver.find(flat, units.formatSpeed(100 / 60.0)));
    assertNotNull(ExplorerDriver.find(flat, "10\u202f%, " + units.format(100.0) + ", " + AppEnvironment.getDateFormat().formatDuration(60_000)));

    explorer.activity.onBackPressed();
    explorer.longPress("stop", StringResourceIds.core_button_details);
    details = explorer.activity.getWindow().getDecorView();
    // the stopped fix, dropped by the noise reduction, keeps its 640 m (it read 0 m)
    assertNotNull(ExplorerDriver.find(details, units.formatElevation(600) + "  /  " + units.formatElevation(670)));
    // 9:59.6 rounds to 10:00 (it read 9:60)
    assertNotNull(ExplorerDriver.find(details, "10:00\u202fmin"));
    // a track without times shows its elevations (it said "No elevation data": the time column was read)
    explorer.activity.onBackPressed();
    explorer.longPress("still", StringResourceIds.core_button_details);
    assertNotNull(ExplorerDriver.find(explorer.activity.getWindow().getDecorView(), units.formatElevation(100) + "  /  " + units.formatElevation(150)));
    ExplorerDriver.delete(dir);
  }

  @Test
  public void touchingTheMiddleOfTheProfilePicksTheMiddlePoint() throws Exception {
    ExplorerDriver explorer = new ExplorerDriver();
    File dir = explorer.folder("e60m");
    new LandmarkActions2().handleTrack(new TrackEntry(LocalFile.forFile(new File(dir, "walk.trk")), walk()));
    explorer.browse().tap("e60m");
    explorer.longPress("walk", StringResourceIds.landmarks_context_menu_profile);
    ProfileChart profile = (ProfileChart) explorer.core.getViewport().findPanel(ProfileChart.class);
    AxisPickerView view = profile.chartView;
    view.layout(0, 0, 480, 400);
    FloatRect padding = profile.chart.getPadding();
    float x = padding.left + (480 - padding.left - padding.right) / 2;
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, 200, 0));
    // the walk's eleven points lie 100 m apart: the middle of the chart is the sixth (it picked the seventh)
    assertEquals(5, profile.selectedIndex);
    ExplorerDriver.delete(dir);
  }
}
