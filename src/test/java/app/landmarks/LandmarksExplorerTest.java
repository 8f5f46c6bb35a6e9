package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J55 and J62: the landmarks explorer opened from the main menu (Landmarks, Browse) lists the
 * landmarks folder; a folder tapped there shows its subfolders and its landmark files by
 * category; a track's menu shows it on the map, an .ldk file's menu offers its exporters; a
 * folder's menu renames it or saves it as a favourite, which the explorer's drawer then offers;
 * a waypoint browsed to in an .ldk steps back up to its set, the file's folder, the archive root
 * and the folder holding the file.
 */
@RunWith(RobolectricTestRunner.class)
public class LandmarksExplorerTest {

  /**
   * Started with landmarks.explorer.display_full_bearing=true in user_settings.conf, which the
   * explorer reads once, as the app's process loads it: a sandbox of its own (an instrumented
   * package added) stands for a new process.
   */
  @Test
  @Config(instrumentedPackages = "app.landmarks.fullbearing")
  public void aFolderListsItsFilesAndATracksMenuDisplaysIt() throws Exception {
    File settings = ServerStart.settingsFile();
    settings.getParentFile().mkdirs();
    java.nio.file.Files.write(settings.toPath(), "landmarks.explorer.display_full_bearing=true\n".getBytes("UTF-8"));
    ExplorerDriver explorer = new ExplorerDriver();
    settings.delete();
    File dir = explorer.folder("e55");
    new File(dir, "day 2").mkdirs();
    ArchiveEditor editor = new ArchiveEditor(new File(dir, "alps.ldk"), LandmarkFilesFixture.CREATOR);
    editor.setDescription("Trip");
    editor.addWaypoint(new Feature(new AltitudePoint(7, 45), new Extensions("Top")));
    editor.goUp();
    Track walk = new Track(new Extensions("Walk"));
    for (int i = 0; i < 6; i++) walk.addNode(new AltitudePoint(10 + i * 0.01, 20));
    new LandmarkActions2().handleTrack(new TrackEntry(LocalFile.forFile(new File(dir, "walk.trk")), walk));
    // an area of 0.006° by 0.006° whose middle is 0.01° west of the map centre
    AltitudePoint centre = explorer.core.getViewport().getMapNavigation().getCenter();
    double lon = centre.getLongitude() - 0.013, lat = centre.getLatitude() - 0.003;
    AreData field = new AreData(new Extensions("Field"));
    for (int corner = 0; corner < 4; corner++) field.addNode(new AltitudePoint(lon + (corner == 1 || corner == 2 ? 0.006 : 0), lat + (corner >= 2 ? 0.006 : 0)));
    new LandmarkActions2().handleTrack(new AreEntry(LocalFile.forFile(new File(dir, "field.are")), field));

    explorer.browse();
    // the folder's row shows its name beside the folder icon from the app's drawables
    android.view.View folderRow = explorer.list.getAdapter().getView(explorer.row("e55"), null, explorer.list);
    ImageView icon = (ImageView) ExplorerDriver.findType(folderRow, ImageView.class);
    assertEquals(DrawableIds.atk_toolkit_explorer_cell_folder_36, shadowOf(icon.getDrawable()).getCreatedFromResId());
    explorer.tap("e55");
    assertTrue(explorer.shows("day 2"));
    // the area's row shows its area (on a sphere of radius 6378137 m) and its distance and bearing from the map centre
    UnitFormatter units = AppEnvironment.session.getUnits();
    double r = 6378137;
    assertTrue(explorer.shows(units.formatArea(r * r * Math.toRadians(0.006) * (Math.sin(Math.toRadians(lat + 0.006)) - Math.sin(Math.toRadians(lat))))));
    double phi = Math.toRadians(centre.getLatitude()); // 0.01° of the WGS84 parallel there
    assertTrue(explorer.shows(units.format(r * Math.toRadians(0.01) * Math.cos(phi) / Math.sqrt(1 - 0.00669438 * Math.sin(phi) * Math.sin(phi))) + "  270.0\u00b0"));
    assertTrue(explorer.shows(new File(dir, "alps.ldk").getPath()));
    assertNull(explorer.shown("Walk"));

    explorer.longPress("Walk", StringResourceIds.core_button_display);
    assertNotNull(explorer.shown("Walk"));

    // the .ldk file's menu offers its exporters
    ExplorerDriver.dismissDialogs();
    explorer.longPress(new File(dir, "alps.ldk").getPath(), StringResourceIds.core_button_export_as);
    ListView exporters = (ListView) ExplorerDriver.findType(ExplorerDriver.latest().getWindow().getDecorView(), ListView.class);
    assertTrue(exporters.getAdapter().getCount() > 0);
    ExplorerDriver.delete(dir);
  }

  @Test
  public void aWaypointOfAnLdkIsBrowsedToAndEachBackStepsUpToWhatHoldsIt() throws Exception {
    ExplorerDriver explorer = new ExplorerDriver();
    File dir = explorer.folder("e55p");
    File ldk = new File(dir, "alps.ldk");
    PolygonData set = new PolygonData(new Extensions("Summits"));
    set.add(new Feature(new AltitudePoint(7, 45), new Extensions("Top")));
    ArchiveEditor editor = new ArchiveEditor(ldk, LandmarkFilesFixture.CREATOR);
    editor.setDescription("Trip");
    editor.addWaypointList(set);
    editor.goUp();
    explorer.browse().tap("e55p");

    explorer.tap(ldk.getPath());
    explorer.tap("Trip");
    explorer.tap("Summits");
    assertTrue(explorer.shows("Top"));
    // the waypoint's row is titled by its name, not numbered, and its right-hand slot gives its distance from the map centre
    assertTrue(!explorer.shows(CellPresenter.fallbackLabel(null, StringResourceIds.landmarks_explorer_name_waypoint, 0))
        && explorer.shows(CellPresenter.distanceBetween(explorer.core.getViewport().getMapNavigation().getCenter(), new GeoPoint(7, 45))));
    // typed into the explorer's search, a part of the name keeps the waypoint's row
    explorer.search("To");
    assertTrue(explorer.shows("Top"));
    explorer.search("");
    // back: the file's folder, the archive root, the folder holding the .ldk
    String[] steps = {"Top", "Summits", "Trip", ldk.getPath()};
    for (int i = 1; i < steps.length; i++) {
      explorer.activity.onBackPressed();
      explorer.settle();
      assertTrue(steps[i], explorer.shows(steps[i]) && !explorer.shows(steps[i - 1]));
    }
    ExplorerDriver.delete(dir);
  }

  @Test
  public void aFolderIsRenamedFromItsMenuButNotOntoAnother() throws Exception {
    ExplorerDriver explorer = new ExplorerDriver();
    File dir = explorer.folder("e62");
    new File(dir, "sub").mkdirs();
    new File(dir, "other").mkdirs();
    explorer.browse().tap("e62");

    explorer.longPress("sub", StringResourceIds.core_button_rename);
    explorer.answer("trips");
    assertTrue(new File(dir, "trips").isDirectory());
    assertFalse(new File(dir, "sub").exists());
    assertTrue(explorer.shows("trips"));

    // a name already taken gets a number: the other folder stays
    explorer.longPress("trips", StringResourceIds.core_button_rename);
    explorer.answer("other");
    assertFalse(new File(dir, "trips").exists());
    assertEquals(0, new File(dir, "other").list().length);
    assertEquals(2, dir.list().length);
    ExplorerDriver.delete(dir);
  }

  @Test
  public void aFolderNamedWithATrailingSpaceIsRenamed() throws Exception {
    ExplorerDriver explorer = new ExplorerDriver();
    File dir = explorer.folder("e62t");
    new File(dir, "camp ").mkdirs();
    explorer.browse().tap("e62t");

    explorer.longPress("camp ", StringResourceIds.core_button_rename);
    explorer.answer("huts");
    assertTrue(new File(dir, "huts").isDirectory());
    ExplorerDriver.delete(dir);
  }

  @Test
  public void aFolderSavedAsFavouriteIsOfferedInTheDrawer() throws Exception {
    ExplorerDriver explorer = new ExplorerDriver();
    File dir = explorer.folder("e62f");
    new File(dir, "huts").mkdirs();
    File favourites = new File(AppEnvironment.paths.getDatastorePath(true) + ".ws-favorite-folders-landmarks");
    favourites.delete();
    explorer.browse().tap("e62f");

    explorer.longPress("huts", StringResourceIds.core_button_save_as_favorite);
    ListView drawer = (ListView) ((ViewGroup) explorer.list.getParent()).getChildAt(1);
    int row = -1;
    for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
      if (ExplorerDriver.find(drawer.getAdapter().getView(i, null, drawer), "huts") != null) row = i;
    }
    assertTrue("the favourite is in the drawer", row >= 0);
    drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
    explorer.settle();
    assertEquals(new File(dir, "huts").getPath() + "/", ((FileEntry) explorer.plugin.getSelector().getPlace().adaptTo(FileEntry.class)).getNormalizedPath());
    favourites.delete();
    ExplorerDriver.delete(dir);
  }
}
