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
 * J61: the displayed landmarks saved from the side view's menu under a typed name go into one
 * .ldk in the landmarks folder, from which the waypoint is read back; landmarks displayed from
 * their files, and a sent location's waypoint, are displayed again on the next start.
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
  public void saveFromTheSideViewWritesOneLdkThatReadsBack() throws Exception {
    CoreBuilder core = AppStarter.core(AppStarter.start(new Intent(Intent.ACTION_MAIN)));
    LandmarksPlugin plugin = (LandmarksPlugin) core.getNavigator().getModuleByClass(LandmarksPlugin.class);
    plugin.getMenus().clearAll();
    LdkFileActions files = ((LandmarkFeature) core.getNavigator().getModuleByClass(LandmarkFeature.class)).getManager();
    plugin.getMenus().add(LandmarkOverlay.create(files, new Feature(new AltitudePoint(8.25, 46.5), new Extensions("Hut"))));

    assertTrue(plugin.displaySideView());
    shadowOf(Looper.getMainLooper()).idle();
    LandmarksSubmenu2 side = (LandmarksSubmenu2) core.getViewport().findPanel(LandmarksSubmenu2.class);
    DisplayedLandmarkCell cell = (DisplayedLandmarkCell) side.getPlaceManager().getSource(0);
    assertTrue(cell.activate());
    choose(StringResourceIds.core_button_save);

    File ldk = new File(AppEnvironment.paths.getSubPath("landmarks", true), "Huts.ldk");
    ldk.delete();
    AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
    find(nameDialog.getWindow().getDecorView(), EditText.class).setText("Huts");
    nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // the save runs behind: the file shows before its writer is done
    MapFilesTest.settled(ldk);

    assertTrue(ldk.isFile());
    StorageFile[] entries = ArchiveNode2.of(Archive.open(ldk).getRootNode()).listFiles();
    assertEquals(1, entries.length);
    Feature hut = ((WptEntry) FormatRegistry.loadDetected(entries[0])).getWaypoint();
    assertEquals("Hut", hut.getExtensions().getName());
    assertEquals(8.25, hut.getPoint().getLongitude(), 1e-6);
    assertEquals(46.5, hut.getPoint().getLatitude(), 1e-6);
  }

  @Test
  public void landmarksDisplayedFromTheirFilesAreDisplayedAgainOnTheNextStart() throws Exception {
    Track track = new Track(new Extensions("Ridge"));
    AreData area = new AreData(new Extensions("Meadow"));
    for (int i = 0; i < 3; i++) {
      track.addNode(new AltitudePoint(9.5 + i * 0.01, 46.25));
      area.addNode(new AltitudePoint(9.5 + i % 2 * 0.01, 46.25 + i / 2 * 0.01));
    }
    File dir = folder.getRoot();
    BaseEntry[] entries = {
      new TrackEntry(LocalFile.forFile(new File(dir, "ridge.trk")), track),
      new WptEntry(LocalFile.forFile(new File(dir, "hut.wpt")), new Feature(new AltitudePoint(9.5, 46.25), new Extensions("Hut"))),
      new AreEntry(LocalFile.forFile(new File(dir, "meadow.are")), area)};
    for (BaseEntry entry : entries) LandmarkFileWriter.writeOrThrow(entry);
    File ldk = new File(dir, "trips.ldk");
    ArchiveEditor editor = new ArchiveEditor(ldk, LandmarkFilesFixture.CREATOR);
    editor.addWaypoint(new Feature(new AltitudePoint(9.53, 46.28), new Extensions("Summit")));
    editor.goUp();

    ActivityController<OfflineMapsActivity> first = Robolectric.buildActivity(OfflineMapsActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
    CoreBuilder core = AppStarter.core(AppStarter.finishLoading(first.get()));
    for (String name : new String[] {"ridge.trk", "hut.wpt", "meadow.are", "trips.ldk"}) {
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
    assertEquals("[Bus, Hut, Meadow, Ridge, trips.ldk]", displayed(core, 5).toString());
    first.pause().stop().destroy();

    CoreBuilder next = AppStarter.core(AppStarter.start(new Intent(Intent.ACTION_MAIN)));
    assertEquals("[Bus, Hut, Meadow, Ridge, trips.ldk]", displayed(next, 5).toString());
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
