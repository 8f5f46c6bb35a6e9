/*
 * Starts the app through AppStarter before each test and takes the landmarks plugin's explorer
 * launcher. The first test restores an archive folder as the shown place, saves it to a PrefStore
 * under Lds_Expl, and switches away. Restoring from that store must bring back the same folder.
 * The second test creates a waypoint for a route and checks it was written to the .rte as the
 * route's second point. The third saves a route shown from an .ldk through the plugin's saved
 * event and restores it to the same track data.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import java.io.File;
import net.zenvaro.offlinemapsplus.OfflineMapsActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The landmarks explorer of the started app: the archive folder it shows is kept as a string and
 * shown again on restore; a waypoint created in a route.
 */
@RunWith(RobolectricTestRunner.class)
public class LandmarksExplorerMenuTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private CoreBuilder core;
  private LandmarkExplorerLauncher selector;

  @Before
  public void openExplorer() throws Exception {
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    core = AppStarter.core(activity);
    selector = core.getNavigator().getModuleByClass(LandmarksPlugin.class).getSelector();
    selector.onExplorerLifecycleSync();
    // Idling the main looper runs work posted during startup and the explorer sync before any test
    // touches the selector.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void shownArchiveFolderIsSavedAndRestored() throws Exception {
    File ldk = new File(folder.getRoot(), "trip.ldk");
    ArchiveEditor editor = new ArchiveEditor(ldk, LandmarkFilesFixture.CREATOR);
    editor.setDescription("Day 1");
    editor.addWaypoint(new Feature(new AltitudePoint(1, 2), new Extensions("camp")));
    editor.goUp();
    ArchiveNode2 day = (ArchiveNode2) ArchiveNode2.of(Archive.open(ldk).getRootNode()).listFolders()[0];
    // The module registered under id 40 is cast to OfflineLandmarkSource for the folder model that
    // the explorer's items share.
    FolderNavigator navigator = ((OfflineLandmarkSource) core.getNavigator().getModuleById(40)).getFolderModel();

    selector.onPlaceRestored(core.getUiContext(), new FileLandmarkItem(day, navigator));
    shadowOf(Looper.getMainLooper()).idle();
    PrefStore prefs = new PrefStore();
    selector.save(prefs);
    // The saved value is a string tagged "LdkArc|". The failure message shows the whole stored
    // value.
    assertTrue(prefs.getString("Lds_Expl"), prefs.getString("Lds_Expl").startsWith("LdkArc|"));

    // Switching to the plain temporary folder matters: without it, the final assertions could pass
    // just because the archive folder was still shown.
    selector.onPlaceRestored(core.getUiContext(), navigator.newPlace(new FileEntry(folder.getRoot())));
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(selector.getPlace() instanceof FileLandmarkItem);

    selector.restore(prefs, ProgressDialog.createNoOp());
    assertTrue(selector.getPlace() instanceof FileLandmarkItem);
    // assertEquals uses equals, so the restored place must adapt to a node equal to, not
    // necessarily the same object as, the saved folder.
    assertEquals(day, selector.getPlace().adaptTo(ArchiveNode2.class));
  }

  @Test
  public void waypointCreatedInARouteBecomesItsNextPoint() throws Exception {
    File rte = new File(folder.getRoot(), "walk.rte");
    LandmarkData route = new LandmarkData(new Extensions("Walk"));
    // The route starts with one point, Start, at longitude 6.80. The new waypoint is expected
    // right after it.
    route.add(new Feature(new AltitudePoint(6.80, 45.90), new Extensions("Start")));
    new LandmarkActions2().handleTrack(new RouteEntry(LocalFile.forFile(rte), route));
    LdkFileActions manager = core.getNavigator().getModuleByClass(LandmarkFeature.class).getManager();
    FolderNavigator navigator = ((OfflineLandmarkSource) core.getNavigator().getModuleById(40)).getFolderModel();

    LandmarkCreator creator = LandmarkCreator.create(core, manager, core.getUiContext());
    // createWaypointFor must report success. The hut at longitude 6.85 then becomes point 1 of the
    // written route.
    assertTrue(creator.createWaypointFor(new PlaceWrapper(WaypointLandmarkItem.createRoute(route, navigator)),
        new Feature(new AltitudePoint(6.85, 45.95), new Extensions("Hut"))));

    // The route is read from the file itself, not the cached entry, to prove the new point reached
    // disk.
    ItemCache.removeCachedItem(rte.getAbsolutePath());
    LandmarkData written = ((RouteEntry) FormatRegistry.loadDetected(LocalFile.forFile(rte))).getRoute();
    assertEquals(2, written.size());
    assertEquals(6.85, written.featureAt(1).getLocation().getLongitude(), 1e-6);
    // After the creation, the plugin's menus hold a decorator for this route object.
    assertTrue(core.getNavigator().getModuleByClass(LandmarksPlugin.class).getMenus().findDecorator(route) != null);
  }

  @Test
  public void shownRouteOfAnLdkIsSavedAndRestored() throws Exception {
    LandmarkData ridge = new LandmarkData(new Extensions("Ridge"));
    ridge.addNode(new AltitudePoint(7, 45));
    ridge.addNode(new AltitudePoint(7.1, 45.1));
    File ldk = new File(folder.getRoot(), "alps.ldk");
    // The route is the only record and is added at the archive's top level, so view 0 of the root
    // decorator is its LandmarkDecorator.
    new ArchiveEditor(ldk, LandmarkFilesFixture.CREATOR).addRoute(ridge);
    LdkFileActions manager = core.getNavigator().getModuleByClass(LandmarkFeature.class).getManager();
    FolderDecorator file = FolderDecorator.decorate(core.getUiContext(), manager, Archive.open(ldk).getRootNode());
    file.setStyle(ProgressDialog.createNoOp());
    LandmarkDecorator route = (LandmarkDecorator) file.getView(core.getUiContext(), 0);
    LandmarkEvents events = core.getNavigator().getModuleByClass(LandmarksPlugin.class).getLandmarkEvents();

    String saved = (String) EventDispatcher.fireForResult(events.saved, route);
    assertTrue(saved, saved.startsWith("Ldk|"));

    // splitFirst splits at the first '|' only: part 0 is the "Ldk" tag and part 1 is the rest,
    // which may contain further bars.
    String[] parts = StringUtils.splitFirst(saved, '|');
    MapLayer restored = (MapLayer) EventDispatcher.fireForResult(events.restored, parts[0], parts[1], ProgressDialog.createNoOp());
    // assertSame requires the restored layer to hold the very track data object of the shown
    // route, not an equal copy.
    assertSame(route.getTrackData(), restored.getTrackData());
  }
}
