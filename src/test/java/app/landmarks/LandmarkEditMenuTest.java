/*
 * Drives the landmarks explorer under Robolectric through the edit actions of its menus and checks
 * their effect on the files on disk. Each test makes its own folder through ExplorerDriver and
 * writes its landmark files with LandmarkActions2.handleTrack or ArchiveEditor. It then taps,
 * long-presses and answers dialogs as a user would. Before each check it drops the written file
 * from ItemCache, so FormatRegistry.loadDetected parses the file again rather than returning the
 * entry the writer cached. Actions that finish in a background job are awaited by polling the
 * files with await, and every test deletes its folder once its last assertion has passed.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J57: a track's explorer menu edits its details, which are written to its file, and deletes
 * the file once confirmed (not offered once the file is gone); the menu of a category's list edits the details the listed tracks
 * share (display and edit details of that menu are checked here and in LandmarksExplorerTest);
 * a track recorded 1024 weeks too early (GPS week rollover) is offered the fix, which moves its
 * times; a point of a track's segment splits the track there, and the menu of its segments list
 * merges them again; a set's Split points writes a file per waypoint, and the waypoints list's
 * Group makes them a set again; a displayed set that is the target leaves the display and the
 * target when split into points; a displayed track of an .ldk leaves the display when the .ldk
 * is deleted from its menu; an importable file is renamed from its menu; a waypoint file cut
 * from its menu is pasted into a folder of an .ldk; a displayed set's menu in the Displayed
 * landmarks side view edits its colour, the set staying displayed, and its points.
 */
@RunWith(RobolectricTestRunner.class)
public class LandmarkEditMenuTest {

  @Test
  public void detailsEditedAndTheTrackDeletedFromItsMenu() throws Exception {
    ExplorerDriver explorer = new ExplorerDriver();
    File dir = explorer.folder("e57");
    File file = new File(dir, "walk.trk");
    Track walk = new Track(new Extensions("Walk"));
    // Six points one hundredth of a degree apart in longitude (10.00 to 10.05) at latitude 20 give
    // the track a single segment that the explorer lists under the name "Walk".
    for (int i = 0; i < 6; i++) walk.addNode(new AltitudePoint(10 + i * 0.01, 20));
    new LandmarkActions2().handleTrack(new TrackEntry(LocalFile.forFile(file), walk));
    explorer.browse().tap("e57");

    explorer.longPress("Walk", StringResourceIds.core_button_edit_details);
    explorer.answer("Evening walk");
    // Without dropping the cached entry, loadDetected could return the in-memory track and the
    // name check would prove nothing about the file.
    ItemCache.removeCachedItem(file.getAbsolutePath());
    assertEquals("Evening walk", ((TrackEntry) FormatRegistry.loadDetected(LocalFile.forFile(file))).getTrack().getName());
    assertTrue(explorer.shows("Evening walk"));

    explorer.longPress("Evening walk", StringResourceIds.core_button_delete);
    explorer.confirm();
    assertFalse(file.exists());
    assertFalse(explorer.shows("Evening walk"));

    // a file that another app removed meanwhile is not offered for deletion
    File run = new File(dir, "run.trk");
    new LandmarkActions2().handleTrack(new TrackEntry(LocalFile.forFile(run), new Track(new Extensions("Run"))));
    // Going back and tapping the folder again rebuilds its listing, so "Run" is shown while its
    // file still exists; the file is only deleted afterwards, so the menu is built for a row whose
    // file is gone.
    explorer.activity.onBackPressed();
    explorer.settle();
    explorer.tap("e57");
    run.delete();
    assertFalse(explorer.menuOf("Run").contains(StringResourceIds.core_button_delete));
    ExplorerDriver.delete(dir);
  }

  @Test
  public void theTracksMenuEditsTheDetailsTheyShareAndDisplaysThem() throws Exception {
    ExplorerDriver explorer = new ExplorerDriver();
    File dir = explorer.folder("e57m");
    for (String name : new String[] {"Walk", "Run"}) {
      Track track = new Track(new Extensions(name));
      for (int i = 0; i < 6; i++) track.addNode(new AltitudePoint(10 + i * 0.01, 20));
      new LandmarkActions2().handleTrack(new TrackEntry(LocalFile.forFile(new File(dir, name + ".trk")), track));
    }
    explorer.browse().tap("e57m");
    // The category list is found by its header, which is the upper-cased "tracks" category title;
    // the two menu calls below act on every track in that list.
    String tracks = ResourceStrings.getString(StringResourceIds.landmarks_explorer_category_tracks).toUpperCase();

    explorer.listMenu(tracks, StringResourceIds.core_button_display);
    assertTrue(explorer.shown("Walk") != null && explorer.shown("Run") != null);
    explorer.listMenu(tracks, StringResourceIds.core_button_edit_details);
    explorer.answer("Trail");
    for (String name : new String[] {"Walk", "Run"}) {
      File file = new File(dir, name + ".trk");
      ItemCache.removeCachedItem(file.getAbsolutePath());
      assertEquals("Trail", ((TrackEntry) FormatRegistry.loadDetected(LocalFile.forFile(file))).getTrack().getName());
    }
    ExplorerDriver.delete(dir);
  }

  @Test
  public void aTrackOfTheWrongGpsWeeksHasItsTimesFixed() throws Exception {
    ExplorerDriver explorer = new ExplorerDriver();
    File dir = explorer.folder("e57g");
    File file = new File(dir, "old.trk");
    // 1024 weeks in milliseconds: 1024 × 7 × 86,400,000 = 619,315,200,000.
    long rollover = 1024L * 7 * 86_400_000L;
    Track old = new Track(new Extensions("Old"));
    for (int i = 0; i < 3; i++) {
      AltitudePoint point = new AltitudePoint(10 + i * 0.01, 20);
      // The three points are stamped exactly one rollover before 1,700,000,000,000 and then one
      // minute apart, so a correct shift restores the first stamp to that round value.
      point.setTimestamp(1_700_000_000_000L - rollover + i * 60_000L);
      old.addNode(point);
    }
    new LandmarkActions2().handleTrack(new TrackEntry(LocalFile.forFile(file), old));
    explorer.browse().tap("e57g");

    explorer.longPress("Old", StringResourceIds.landmarks_import_options_fix_gps_week_rollout);
    ItemCache.removeCachedItem(file.getAbsolutePath());
    Track fixed = ((TrackEntry) FormatRegistry.loadDetected(LocalFile.forFile(file))).getTrack();
    // 1,700,000,000,000 − 619,315,200,000 + 619,315,200,000 = 1,700,000,000,000, so the fix moved
    // the time by exactly one rollover.
    assertEquals(1_700_000_000_000L, fixed.getSegments().get(0).getFirst().getTimestamp());
    ExplorerDriver.delete(dir);
  }

  @Test
  public void aTrackIsSplitAtAPointOfItsSegmentAndItsSegmentsMerged() throws Exception {
    ExplorerDriver explorer = new ExplorerDriver();
    File dir = explorer.folder("e57s");
    File file = new File(dir, "walk.trk");
    Track walk = new Track(new Extensions("Walk"));
    for (int i = 0; i < 6; i++) walk.addNode(new AltitudePoint(10 + i * 0.01, 20));
    new LandmarkActions2().handleTrack(new TrackEntry(LocalFile.forFile(file), walk));
    explorer.browse().tap("e57s");

    explorer.tap("Walk");
    explorer.tap("Segment 1");
    // The segment's own view shows a Browse button in its first row, and only that button lists
    // the segment's points, among them "Location 3".
    ExplorerDriver.click(ExplorerDriver.find(explorer.list.getAdapter().getView(0, null, explorer.list),
        ResourceStrings.getString(StringResourceIds.core_button_browse)));
    explorer.settle();
    explorer.longPress("Location 3", StringResourceIds.landmarks_context_menu_split_here);

    ItemCache.removeCachedItem(file.getAbsolutePath());
    Track split = ((TrackEntry) FormatRegistry.loadDetected(LocalFile.forFile(file))).getTrack();
    // Six points give segments of 3 and 4, seven in all, so the split point ends one segment and
    // starts the next.
    assertEquals(2, split.getSegments().size());
    assertEquals(3, split.getSegments().get(0).size());
    assertEquals(4, split.getSegments().get(1).size());

    // The two backs leave the points list and then the segment, returning to the track's view,
    // where its segments list offers Group.
    explorer.activity.onBackPressed();
    explorer.settle();
    explorer.activity.onBackPressed();
    explorer.settle();
    explorer.listMenu(ResourceStrings.getString(StringResourceIds.landmarks_explorer_category_segments).toUpperCase(), StringResourceIds.core_button_group);
    ItemCache.removeCachedItem(file.getAbsolutePath());
    Track merged = ((TrackEntry) FormatRegistry.loadDetected(LocalFile.forFile(file))).getTrack();
    assertEquals(1, merged.getSegments().size());
    ExplorerDriver.delete(dir);
  }
  @Test
  public void aSetIsSplitIntoWaypointFilesThatTheWaypointsMenuGroupsAgain() throws Exception {
    ExplorerDriver explorer = new ExplorerDriver();
    File dir = explorer.folder("e57p");
    File set = new File(dir, "summits.set");
    PolygonData summits = new PolygonData(new Extensions("Summits"));
    summits.add(new Feature(new AltitudePoint(7, 45), new Extensions("Top")));
    summits.add(new Feature(new AltitudePoint(7.1, 45.1), new Extensions("Col")));
    new LandmarkActions2().handleTrack(new WaypointEntry(LocalFile.forFile(set), summits));
    explorer.browse().tap("e57p");

    explorer.longPress("Summits", StringResourceIds.landmarks_context_menu_split_points);
    File top = new File(dir, "Top.wpt");
    // Split points runs as a background job: the set file must be gone, and one .wpt file per
    // waypoint, named after it, must exist before the check.
    await(explorer, () -> !set.exists() && top.isFile() && new File(dir, "Col.wpt").isFile());
    ItemCache.removeCachedItem(top.getAbsolutePath());
    // Top was created at longitude 7, so this proves the waypoint file holds that point and not
    // the other one.
    assertEquals(7, ((WptEntry) FormatRegistry.loadDetected(LocalFile.forFile(top))).getWaypoint().getLocation().getLongitude(), 1e-6);

    explorer.listMenu(ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_waypoint).toUpperCase(), StringResourceIds.core_button_group);
    // Group also runs in the background; success means exactly one .set file in the folder and no
    // Top.wpt left over.
    await(explorer, () -> dir.list((d, name) -> name.endsWith(".set")).length == 1 && !top.exists());
    File grouped = dir.listFiles((d, name) -> name.endsWith(".set"))[0];
    ItemCache.removeCachedItem(grouped.getAbsolutePath());
    assertEquals(2, ((WaypointEntry) FormatRegistry.loadDetected(LocalFile.forFile(grouped))).getWaypointSet().size());
    ExplorerDriver.delete(dir);
  }

  @Test
  public void aDisplayedSetThatIsTheTargetLeavesTheDisplayAndTheTargetWhenSplitIntoPoints() throws Exception {
    ExplorerDriver explorer = new ExplorerDriver();
    File dir = explorer.folder("e57t");
    File ldk = new File(dir, "huts.ldk");
    // The archive gets one folder described "Trip" that holds the two-point set; the explorer
    // lists the folder by that description, which is why the test later taps "Trip".
    ArchiveEditor editor = new ArchiveEditor(ldk, LandmarkFilesFixture.CREATOR);
    editor.setDescription("Trip");
    PolygonData huts = new PolygonData(new Extensions("Twin Huts"));
    huts.add(new Feature(new AltitudePoint(7, 45), new Extensions("Hut West")));
    huts.add(new Feature(new AltitudePoint(7.1, 45), new Extensions("Hut East")));
    editor.addWaypointList(huts);
    editor.goUp();
    explorer.browse().tap("e57t");
    explorer.tap(ldk.getPath());
    explorer.tap("Trip");
    explorer.longPress("Twin Huts", StringResourceIds.core_button_display);
    MapLayer shown = explorer.shown("Twin Huts");
    // back from Trip, the .ldk, e57t and the explorer
    for (int i = 0; i < 4; i++) {
      explorer.activity.onBackPressed();
      explorer.settle();
    }
    // The set is made the target from its row in the displayed landmarks, so the test can later
    // check that splitting also clears the target.
    explorer.displayedMenu("Twin Huts", StringResourceIds.landmarks_context_menu_auto_target);
    TargetManager targets = explorer.plugin.getSideView();
    assertTrue(targets.isTarget(shown));

    explorer.browse().tap("e57t");
    explorer.tap(ldk.getPath());
    explorer.tap("Trip");
    explorer.longPress("Twin Huts", StringResourceIds.landmarks_context_menu_split_points);
    // The archive may be mid-rewrite while the split job runs, so any exception while opening or
    // reading it counts as not done yet, and polling goes on until the deadline.
    await(explorer, () -> {
      try {
        // Done means the archive's first folder holds exactly two files and both parse as single
        // waypoints, which shows the set was replaced by its points.
        StorageFile[] files = ArchiveNode2.of(Archive.open(ldk).getRootNode()).listFolders()[0].listFiles();
        return files.length == 2 && FormatRegistry.loadDetected(files[0]) instanceof WptEntry && FormatRegistry.loadDetected(files[1]) instanceof WptEntry;
      } catch (Exception e) {
        return false;
      }
    });
    // the set leaves the map's display and the target with its file
    assertFalse(explorer.plugin.getMenus().contains(shown));
    assertFalse(targets.hasTarget());
    ExplorerDriver.delete(dir);
  }

  @Test
  public void aDisplayedTrackLeavesTheDisplayWhenItsLdkIsDeleted() throws Exception {
    ExplorerDriver explorer = new ExplorerDriver();
    File dir = explorer.folder("e57k");
    File ldk = new File(dir, "walks.ldk");
    Track ridge = new Track(new Extensions("Ridge"));
    for (int i = 0; i < 6; i++) ridge.addNode(new AltitudePoint(7 + i * 0.01, 45));
    new ArchiveEditor(ldk, LandmarkFilesFixture.CREATOR).addTrack(ridge);
    explorer.browse().tap("e57k");
    explorer.tap(ldk.getPath());
    // The track is displayed from inside the archive, and its layer is kept so the test can check
    // that deleting the whole .ldk removes that same layer.
    explorer.longPress("Ridge", StringResourceIds.core_button_display);
    MapLayer shown = explorer.shown("Ridge");
    explorer.activity.onBackPressed();
    explorer.settle();

    // The .ldk's row is listed by its path, so the long press names it by ldk.getPath().
    explorer.longPress(ldk.getPath(), StringResourceIds.core_button_delete);
    explorer.confirm();
    assertFalse(ldk.exists());
    // the track leaves the display with its file
    assertFalse(explorer.plugin.getMenus().contains(shown));
    ExplorerDriver.delete(dir);
  }

  @Test
  public void anImportableFileIsRenamedFromItsMenu() throws Exception {
    ExplorerDriver explorer = new ExplorerDriver();
    File dir = explorer.folder("e57r");
    File gpx = new File(dir, "walk.gpx");
    // A minimal GPX 1.1 document with one waypoint is enough for the explorer to list the file as
    // importable and offer Rename.
    java.nio.file.Files.write(gpx.toPath(), ("<?xml version=\"1.0\"?><gpx version=\"1.1\" creator=\"t\">"
        + "<wpt lat=\"45\" lon=\"7\"><name>Top</name></wpt></gpx>").getBytes("UTF-8"));
    explorer.browse().tap("e57r");

    explorer.longPress(gpx.getPath(), StringResourceIds.core_button_rename);
    // Only the base name is typed: the .gpx extension is kept, so "evening" gives evening.gpx and
    // the old file no longer exists.
    explorer.answer("evening");
    assertTrue(new File(dir, "evening.gpx").isFile());
    assertFalse(gpx.exists());
    ExplorerDriver.delete(dir);
  }

  @Test
  public void aWaypointFileIsMovedIntoAFolderOfAnLdk() throws Exception {
    ExplorerDriver explorer = new ExplorerDriver();
    File dir = explorer.folder("e57v");
    File ldk = new File(dir, "trips.ldk");
    ArchiveEditor editor = new ArchiveEditor(ldk, LandmarkFilesFixture.CREATOR);
    editor.setDescription("Day 1");
    editor.addWaypoint(new Feature(new AltitudePoint(1, 2), new Extensions("Camp")));
    editor.goUp();
    File wpt = new File(dir, "hut.wpt");
    new LandmarkActions2().handleTrack(new WptEntry(LocalFile.forFile(wpt), new Feature(new AltitudePoint(7, 8), new Extensions("Hut"))));
    explorer.browse().tap("e57v");

    // Cut only marks the file; it moves when Paste is confirmed inside the archive's "Day 1"
    // folder.
    explorer.longPress("Hut", StringResourceIds.core_button_cut);
    explorer.tap(ldk.getPath());
    explorer.tap("Day 1");
    explorer.paste();
    explorer.confirm();
    assertFalse(wpt.exists());
    java.util.List<String> names = new java.util.ArrayList<>();
    // After the paste, the archive folder must list both its own "Camp" and the moved "Hut", and
    // each file must parse as a waypoint.
    for (StorageFile file : ArchiveNode2.of(Archive.open(ldk).getRootNode()).listFolders()[0].listFiles()) {
      names.add(((WptEntry) FormatRegistry.loadDetected(file)).getWaypoint().getName());
    }
    assertTrue(names.toString(), names.contains("Hut") && names.contains("Camp"));
    ExplorerDriver.delete(dir);
  }

  @Test
  public void aDisplayedSetsColourAndPointsAreEditedFromTheDisplayedLandmarksMenu() throws Exception {
    ExplorerDriver explorer = new ExplorerDriver();
    File dir = explorer.folder("e57c");
    File file = new File(dir, "summits.set");
    PolygonData summits = new PolygonData(new Extensions("Summits"));
    summits.add(new Feature(new AltitudePoint(7, 45), new Extensions("Top")));
    new LandmarkActions2().handleTrack(new WaypointEntry(LocalFile.forFile(file), summits));
    explorer.browse().tap("e57c");
    // The set is displayed from the sets list's menu, so it appears among the displayed landmarks
    // that the rest of the test edits.
    explorer.listMenu(ResourceStrings.getString(StringResourceIds.landmarks_explorer_category_sets).toUpperCase(), StringResourceIds.core_button_display);
    assertTrue(explorer.shown("Summits") != null);
    explorer.activity.onBackPressed();
    explorer.settle();
    explorer.activity.onBackPressed();
    explorer.settle();

    // the landmarks menu's Displayed landmarks, then the set's menu in that list
    explorer.core.getViewport().getPositionController().select(explorer.plugin.getExporter());
    ExplorerDriver.idle();
    ExplorerDriver.click(ExplorerDriver.find(explorer.activity.getWindow().getDecorView(), ResourceStrings.getString(StringResourceIds.landmarks_submenu_displayed_landmarks)));
    explorer.settle();
    // The first source of the opened submenu's place manager is the list of displayed landmarks.
    MarkerListCell shown = (MarkerListCell) ((LandmarksSubmenu2) explorer.core.getViewport().findPanel(LandmarksSubmenu2.class)).getPlaceManager().getSource(0);
    int row = 0;
    while (!"Summits".equals(String.valueOf(shown.getItemTitle(row)))) row++;
    Thread.sleep(600);
    // Calling isItemLongClickable acts as the long press here and opens the row's menu, from which
    // pick chooses an entry.
    shown.isItemLongClickable(row);
    explorer.pick(StringResourceIds.core_button_edit_color);
    android.widget.GridView swatches = (android.widget.GridView) ExplorerDriver.findType(ExplorerDriver.latest().getWindow().getDecorView(), android.widget.GridView.class);
    // The fourth swatch (index 3) is chosen; the test then expects the set's tag map to store
    // "blue" under "color".
    swatches.getAdapter().getView(3, null, swatches).performClick();
    explorer.settle();

    ItemCache.removeCachedItem(file.getAbsolutePath());
    assertEquals("blue", ((WaypointEntry) FormatRegistry.loadDetected(LocalFile.forFile(file))).getWaypointSet().getTagMap().getString("color"));
    // the set stays displayed, on the map and in the side view's list
    assertTrue(explorer.shown("Summits") != null && "Summits".equals(String.valueOf(shown.getItemTitle(row))));

    // its points: the editor's Waypoint button adds one, named in its dialog, at the map centre
    Thread.sleep(600);
    shown.isItemLongClickable(row);
    explorer.pick(StringResourceIds.landmarks_context_menu_edit_points);
    android.view.View editor = (android.view.View) explorer.core.getViewport().findPanel(LandmarkPanel.class);
    ExplorerDriver.click(ExplorerDriver.find(editor, ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_waypoint)));
    explorer.answer("Col");
    explorer.activity.onBackPressed();
    explorer.settle();
    ItemCache.removeCachedItem(file.getAbsolutePath());
    PolygonData edited = ((WaypointEntry) FormatRegistry.loadDetected(LocalFile.forFile(file))).getWaypointSet();
    // One point before plus the one added in the editor makes two, and the new point comes second.
    assertEquals(2, edited.size());
    assertEquals("Col", edited.getFeatures().get(1).getName());
    ExplorerDriver.delete(dir);
  }

  /** Waits on the wall clock until the explorer's background job has left the files so. */
  private static void await(ExplorerDriver explorer, java.util.function.BooleanSupplier done) throws Exception {
    // The deadline is twenty seconds of wall-clock time, and settle runs the explorer between
    // polls so its background job can move on.
    long end = System.currentTimeMillis() + 20_000;
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) explorer.settle();
    // The supplier is checked again after the loop, so a job that did not finish in time fails
    // here with an assertion rather than passing silently.
    assertTrue(done.getAsBoolean());
  }
}
