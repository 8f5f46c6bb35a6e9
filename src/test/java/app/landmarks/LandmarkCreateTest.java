package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J56: the explorer's create button offers what can be made in the shown folder: a new landmark
 * file is named in its dialog and written there (without a name, it is named by the time), then
 * a folder in it; a new set, route, track or area is shown on the map, and the route, track and
 * area get their points in the points editor and are written with them. A tap on the map's centre
 * offers the quick waypoint, made at the centre when the device has no last known fix.
 */
@RunWith(RobolectricTestRunner.class)
public class LandmarkCreateTest {

  @Test
  public void filesFoldersAndLandmarksAreCreatedInTheShownFolder() throws Exception {
    ExplorerDriver explorer = new ExplorerDriver();
    File dir = explorer.folder("e56");
    explorer.browse().tap("e56");

    // the create menu's rows show their second lines whole
    Thread.sleep(600);
    ExplorerDriver.click(ExplorerDriver.findType(explorer.activity.getWindow().getDecorView(), android.support.design.widget.FloatingActionButton.class));
    android.widget.TextView desc = (android.widget.TextView) ExplorerDriver.find(ExplorerDriver.latest().getWindow().getDecorView(), ResourceStrings.getString(StringResourceIds.landmarks_create_file_desc));
    assertTrue(desc.getHeight() >= desc.getLineHeight());
    explorer.pick(StringResourceIds.landmarks_explorer_name_file);
    explorer.answer("Trip");
    File trip = new File(dir, "Trip.ldk");
    assertTrue(trip.isFile());
    // the new file is shown; a folder is made in it
    explorer.create(StringResourceIds.core_explorer_name_folder);
    explorer.answer("Day 1");
    assertEquals("Day 1", ArchiveNode2.of(Archive.open(trip).getRootNode()).listFolders()[0].getName());
    // without a name, the file is named after the time it was made
    ExplorerDriver.dismissDialogs();
    explorer.activity.onBackPressed();
    explorer.create(StringResourceIds.landmarks_explorer_name_file);
    explorer.answer("");
    assertEquals(java.util.Arrays.toString(dir.list()), 2, dir.list().length);

    // a new set is shown on the map, to be written with its first waypoint
    ExplorerDriver.dismissDialogs();
    explorer.create(StringResourceIds.landmarks_explorer_name_set);
    explorer.answer("Summits");
    MapLayer set = explorer.shown("Summits");
    assertTrue(set != null && set.getTrackData() instanceof PolygonData);
    // so are a new route, track and area
    explorer.create(StringResourceIds.landmarks_explorer_name_route);
    explorer.answer("Ridge");
    assertTrue(explorer.shown("Ridge").getTrackData() instanceof LandmarkData);
    explorer.create(StringResourceIds.landmarks_explorer_name_path);
    explorer.answer("Walk");
    assertTrue(explorer.shown("Walk").getTrackData() instanceof Track);
    explorer.create(StringResourceIds.landmarks_explorer_name_area);
    explorer.answer("Meadow");
    assertTrue(explorer.shown("Meadow").getTrackData() instanceof AreData);

    // each gets its points in its points editor (J56), which puts the first at the map centre;
    // the route's Waypoint button adds the centre, the track and the area draw as the map moves
    while (ExplorerDriver.findType(explorer.activity.getWindow().getDecorView(), ExplorerListView.class) != null) {
      explorer.activity.onBackPressed();
      explorer.settle();
    }
    MapCanvasView map = explorer.core.getViewport().getMapNavigation();
    String rows = null;
    for (String name : new String[] {"Ridge", "Walk", "Meadow"}) {
      map.moveToLocation(new GeoPoint(7, 45), MapCanvasView.SOURCE_USER);
      explorer.displayedMenu(name, StringResourceIds.landmarks_context_menu_edit_points);
      android.view.View editor = (android.view.View) explorer.core.getViewport().findPanel(LandmarkPanel.class);
      if (!name.equals("Ridge")) ExplorerDriver.click(ExplorerDriver.find(editor, ResourceStrings.getString(StringResourceIds.landmarks_create_side_draw)));
      for (double[] to : new double[][] {{9, 45}, {9, 47}}) {
        map.moveToLocation(new GeoPoint(to[0], to[1]), MapCanvasView.SOURCE_USER);
        explorer.settle();
        if (name.equals("Ridge")) ExplorerDriver.click(ExplorerDriver.find(editor, ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_waypoint)));
      }
      if (name.equals("Ridge")) {
        // the Waypoint button as with landmarks.creator.routes.ask_for_names=true (read once, when
        // the class loads): a point named in its dialog and inserted after the first keeps its name
        LandmarkCreator2 creator = ((LandmarkPanel) editor).getCreator();
        creator.selectLandmark(0, false);
        creator.addLocation(true, false, false);
        explorer.answer("Col");
        rows = creator.getLandmarkHolder().getItemTitle(1).toString();
      }
      explorer.activity.onBackPressed();
      explorer.settle();
    }
    // read anew from the .ldk they were made in, as after a restart
    File ldk = dir.listFiles((d, name) -> !name.equals("Trip.ldk"))[0];
    java.util.Map<String, Integer> points = new java.util.TreeMap<>();
    for (StorageFile file : ArchiveNode2.of(Archive.open(ldk).getRootNode()).listFiles()) {
      ItemCache.removeCachedItem(file.getUri());
      LandmarkNode landmark = (LandmarkNode) FormatRegistry.loadDetected(file).getEntity();
      points.put(landmark.getName(), landmark.size());
      if (landmark instanceof LandmarkData) rows += " " + landmark.getRole(1);
    }
    assertEquals("{Meadow=3, Ridge=4, Walk=3} Col Col", points + " " + rows);
    ExplorerDriver.delete(dir);
  }

  @Test
  public void theMapCentresQuickWaypointIsMadeAtTheCentreWhenTheDeviceHasNoFix() throws Exception {
    ExplorerDriver explorer = new ExplorerDriver();
    java.util.List<File> before = waypointFiles(new File(AppEnvironment.paths.getAppFolder()), new java.util.ArrayList<>());
    AltitudePoint centre = tapCentre(explorer);
    ExplorerDriver.click(button(explorer.activity.getWindow().getDecorView(), StringResourceIds.landmarks_explorer_name_waypoint));
    explorer.settle();
    explorer.confirm();
    java.util.List<File> after = waypointFiles(new File(AppEnvironment.paths.getAppFolder()), new java.util.ArrayList<>());
    after.removeAll(before);
    assertEquals("a waypoint file was written", 1, after.size());
    File made = after.get(0);
    ItemCache.removeCachedItem(made.getAbsolutePath());
    AltitudePoint at = ((WptEntry) FormatRegistry.loadDetected(LocalFile.forFile(made))).getWaypoint().getLocation();
    made.delete();
    assertEquals(centre.getLongitude(), at.getLongitude(), 1e-6);
    assertEquals(centre.getLatitude(), at.getLatitude(), 1e-6);
  }

  /** The map centre's menu sets the target there. */
  @Test
  public void theMapCentresMenuSetsTheTargetThere() throws Exception {
    ExplorerDriver explorer = new ExplorerDriver();
    AltitudePoint centre = tapCentre(explorer);
    ExplorerDriver.click(button(explorer.activity.getWindow().getDecorView(), StringIds.landmarks_context_menu_target_set));
    explorer.settle();
    TargetManager targets = ((LandmarksPlugin) explorer.core.getNavigator().getModuleByClass(LandmarksPlugin.class)).getSideView();
    assertTrue(targets.hasTarget());
    assertEquals(centre.getLatitude(), targets.getTargetLocation().getLatitude(), 1e-6);
    targets.clearTarget();
  }

  /** A camera picture's waypoint, made without its dialog, is written into the folder it was made for. */
  @Test
  public void aPictureWaypointIsWrittenIntoItsFolder() throws Exception {
    ExplorerDriver explorer = new ExplorerDriver();
    File dir = explorer.folder("e56p");
    LdkFileActions files = ((LandmarkFeature) explorer.core.getNavigator().getModuleByClass(LandmarkFeature.class)).getManager();
    LandmarkCreator.create(explorer.core, files, explorer.core.getUiContext())
        .createWaypointEntry(new FileItem(files.getCatalog(), new FileEntry(dir)), new AltitudePoint(7, 45), "hut.jpg", Float.NaN, false);
    explorer.settle();
    assertEquals(1, waypointFiles(dir, new java.util.ArrayList<>()).size());
    ExplorerDriver.delete(dir);
  }

  /** Taps the map's centre, whose menu bubble opens; gives the centre. */
  private static AltitudePoint tapCentre(ExplorerDriver explorer) throws Exception {
    MapCanvasView map = explorer.core.getViewport().getMapNavigation();
    AltitudePoint centre = map.getCenterWrapper();
    android.view.View canvas = map.getCanvas();
    long now = android.os.SystemClock.uptimeMillis();
    float x = canvas.getWidth() / 2f, y = canvas.getHeight() / 2f;
    canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
    canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    explorer.settle();
    // the bubble lays out its cells when it is drawn
    android.view.View decor = explorer.activity.getWindow().getDecorView();
    decor.layout(0, 0, 480, 800);
    decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888)));
    return centre;
  }

  private static android.view.View button(android.view.View view, int id) {
    if (view instanceof MenuItemButton && ((MenuItemButton) view).getButtonId() == id) return view;
    if (view instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
        android.view.View found = button(((android.view.ViewGroup) view).getChildAt(i), id);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The .wpt files under the folder. */
  private static java.util.List<File> waypointFiles(File dir, java.util.List<File> found) {
    File[] files = dir.listFiles();
    if (files != null) for (File file : files) {
      if (file.isDirectory()) waypointFiles(file, found);
      else if (file.getName().endsWith(".wpt")) found.add(file);
    }
    return found;
  }
}
