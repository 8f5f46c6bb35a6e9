package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * J61: landmarks displayed from their files, and a sent location's waypoint, are displayed again
 * on the next start; saved from the displayed landmarks' menu under a typed name, they go into one
 * .ldk in the landmarks folder, from which each is read back equal.
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayedLandmarksSaveTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /** The displayed landmarks are kept in the saved settings: they go with the test. */
  @After
  public void removeTheSavedSettings() {
    new File(AppEnvironment.paths.getDatastorePath(true) + ".settings").delete();
  }

  /** Clicks the row of the given text id in the latest dialog's list. */
  private static void choose(int id) {
    ListView menu = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
    for (int i = 0; i < menu.getAdapter().getCount(); i++) {
      Object row = menu.getAdapter().getItem(i);
      if (row instanceof ListItem && ((ListItem) row).getId() == id) {
        menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
        shadowOf(Looper.getMainLooper()).idle();
        return;
      }
    }
    throw new AssertionError("no row " + id);
  }

  private static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view)) return type.cast(view);
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = find(((ViewGroup) view).getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }

  @Test
  public void displayedLandmarksAreDisplayedAgainOnTheNextStartAndSavedIntoOneLdk() throws Exception {
    ActivityController<OfflineMapsActivity> first = Robolectric.buildActivity(OfflineMapsActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
    CoreBuilder core = AppStarter.core(AppStarter.finishLoading(first.get()));
    Feature hut = LandmarkFilesTest.waypoint(9.5, 46.25, "Hut");
    PolygonData set = LandmarkFilesTest.set();
    LandmarkData route = LandmarkFilesTest.route();
    Track track = LandmarkFilesTest.track();
    AreData area = LandmarkFilesTest.area();
    File dir = folder.getRoot();
    BaseEntry[] entries = {
      new WptEntry(LocalFile.forFile(new File(dir, "hut.wpt")), hut),
      new WaypointEntry(LocalFile.forFile(new File(dir, "stops.set")), set),
      new RouteEntry(LocalFile.forFile(new File(dir, "way.rte")), route),
      new TrackEntry(LocalFile.forFile(new File(dir, "ridge.trk")), track),
      new AreEntry(LocalFile.forFile(new File(dir, "meadow.are")), area)};
    for (BaseEntry entry : entries) LandmarkFileWriter.writeOrThrow(entry);
    Feature summit = LandmarkFilesTest.waypoint(9.53, 46.28, "Summit");
    Feature col = LandmarkFilesTest.waypoint(9.54, 46.29, "Col");
    // written by the started app, so that the records carry its name as the save writes it
    ArchiveEditor editor = new ArchiveEditor(new File(dir, "trips.ldk"), AppEnvironment.agent.getCreatorInfo());
    editor.addWaypoint(summit);
    editor.setDescription("Pass");
    editor.addWaypoint(col);
    editor.goUp();

    for (String name : new String[] {"hut.wpt", "stops.set", "way.rte", "ridge.trk", "meadow.are", "trips.ldk"}) {
      // Menus ignore a display request within 500 ms of the last one (a start-up dialog).
      Thread.sleep(600);
      first.newIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.fromFile(new File(dir, name))));
      shadowOf(Looper.getMainLooper()).idle();
      choose(StringIds.core_button_display);
    }
    // and a location another app sent, shown as a waypoint of no file
    Intent location = new Intent("net.zenvaro.intent.action.DISPLAY_LOCATION");
    location.putExtra("net.zenvaro.intent.extra.LONGITUDE", 9.52);
    location.putExtra("net.zenvaro.intent.extra.LATITUDE", 46.27);
    location.putExtra("net.zenvaro.intent.extra.NAME", "Bus");
    first.newIntent(location);
    String all = "[Area, Bus, Hut, Route, Set, Track, trips.ldk]";
    assertEquals(all, displayed(core, 7).toString());
    first.pause().stop().destroy();
    // the next start reads the files again
    for (BaseEntry entry : entries) ItemCache.removeCachedItem(entry.getFile().getUri());

    ExplorerDriver next = new ExplorerDriver();
    assertEquals(all, displayed(next.core, 7).toString());

    // the landmarks menu's Displayed landmarks, its menu's Save, under a typed name
    next.core.getViewport().getPositionController().select(next.plugin.getExporter());
    ExplorerDriver.idle();
    ExplorerDriver.click(ExplorerDriver.find(next.activity.getWindow().getDecorView(), ResourceStrings.getString(StringResourceIds.landmarks_submenu_displayed_landmarks)));
    next.settle();
    LandmarksSubmenu2 side = (LandmarksSubmenu2) next.core.getViewport().findPanel(LandmarksSubmenu2.class);
    Thread.sleep(600);
    assertTrue(((DisplayedLandmarkCell) side.getPlaceManager().getSource(0)).activate());
    choose(StringResourceIds.core_button_save);
    File ldk = new File(AppEnvironment.paths.getSubPath("landmarks", true), "Saved.ldk");
    ldk.delete();
    AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
    find(nameDialog.getWindow().getDecorView(), EditText.class).setText("Saved");
    nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // the save runs behind; its message names the file once every landmark is written
    assertTrue(ldk.getPath(), savedMessageShown(ldk));

    ArchiveNode2 root = ArchiveNode2.of(Archive.open(ldk).getRootNode());
    java.util.Map<String, Entity> saved = read(root.listFiles());
    assertEquals(saved.keySet().toString(), 6, saved.size());
    LandmarkFilesTest.assertSameWaypoint(hut, (Feature) saved.get("Hut"));
    assertEquals(9.52, ((Feature) saved.get("Bus")).getPoint().getLongitude(), 1e-6);
    assertEquals(46.27, ((Feature) saved.get("Bus")).getPoint().getLatitude(), 1e-6);
    LandmarkFilesTest.assertSameSet(set, (PolygonData) saved.get("Set"));
    LandmarkFilesTest.assertSameAttributes(route.getExtensions(), saved.get("Route").getExtensions());
    LandmarkFilesTest.assertSamePoints(route, (LandmarkData) saved.get("Route"));
    LandmarkFilesTest.assertSameTrack(track, (Track) saved.get("Track"));
    LandmarkFilesTest.assertSameAttributes(area.getExtensions(), saved.get("Area").getExtensions());
    LandmarkFilesTest.assertSamePoints(area, (AreData) saved.get("Area"));
    // the displayed .ldk is saved as a folder named by its file, with its own folder inside
    StorageFolder trips = root.listFolders()[0];
    assertTrue(trips.getName(), trips.getName().endsWith("trips.ldk"));
    LandmarkFilesTest.assertSameWaypoint(summit, (Feature) read(trips.listFiles()).get("Summit"));
    StorageFolder pass = trips.listFolders()[0];
    assertEquals("Pass", pass.getName());
    LandmarkFilesTest.assertSameWaypoint(col, (Feature) read(pass.listFiles()).get("Col"));
    ldk.delete();
  }

  private static boolean savedMessageShown(File file) throws InterruptedException {
    long end = System.currentTimeMillis() + 30_000;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
      for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
        if (dialog.isShowing() && shows(dialog.getWindow().getDecorView(), file.getAbsolutePath())) return true;
      }
    }
    return false;
  }

  private static boolean shows(View view, String text) {
    if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) return true;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
      }
    }
    return false;
  }

  /** The landmarks of an archive's entries, by name. */
  private static java.util.Map<String, Entity> read(StorageFile[] files) throws Exception {
    java.util.Map<String, Entity> read = new java.util.HashMap<String, Entity>();
    for (StorageFile file : files) {
      BaseEntry entry = LandmarkFilesTest.read(file);
      Entity landmark = entry instanceof WptEntry ? ((WptEntry) entry).getWaypoint()
          : entry instanceof WaypointEntry ? ((WaypointEntry) entry).getWaypointSet()
          : entry instanceof RouteEntry ? ((RouteEntry) entry).getRoute()
          : entry instanceof TrackEntry ? (Entity) ((TrackEntry) entry).getTrack() : ((AreEntry) entry).getArea();
      read.put(landmark.getName(), landmark);
    }
    return read;
  }

  /** The names of the displayed landmarks, once there are as many as expected. */
  private static java.util.TreeSet<String> displayed(CoreBuilder core, int count) throws InterruptedException {
    LandmarksPlugin plugin = (LandmarksPlugin) core.getNavigator().getModuleByClass(LandmarksPlugin.class);
    java.util.TreeSet<String> names = new java.util.TreeSet<String>();
    long end = System.currentTimeMillis() + 30_000;
    while (names.size() < count && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
      names.clear();
      for (Object layer : plugin.getMenus().getDecorators()) names.add(((MapLayer) layer).getTrackData().getName());
    }
    return names;
  }
}
