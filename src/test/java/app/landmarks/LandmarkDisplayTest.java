package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J55: landmarks shown on the map from the landmarks explorer. The started app's landmark manager
 * decorates an .ldk file, whose rows become set and route items; the map's decorator list shows the
 * route through the file and hides it again with the file. A folder's loose waypoint files form
 * one category whose rows are its waypoints.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class LandmarkDisplayTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /** Whether the window shows black (a label's text) 8 to 24 px below the map's centre and fromDx to toDx px right of it, once the map's tiles are drawn. */
  static boolean labelBelowCentre(android.view.View map, int fromDx, int toDx) throws Exception {
    android.view.View decor = map.getRootView();
    android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
    int[] at = new int[2];
    map.getLocationInWindow(at);
    for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
      org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
      decor.draw(new android.graphics.Canvas(shot));
      for (int dy = 8; dy < 24; dy++)
        for (int dx = fromDx; dx <= toDx; dx++)
          if ((shot.getPixel(at[0] + map.getWidth() / 2 + dx, at[1] + map.getHeight() / 2 + dy) & 0xE0E0E0) == 0) return true;
    }
    return false;
  }

  @Test
  public void ldkFileIsShownWithItsLandmarksAndHiddenAgain() throws Exception {
    CoreBuilder core = AppStarter.core(AppStarter.start(new Intent(Intent.ACTION_MAIN)));
    LdkFileActions manager = core.getNavigator().getModuleByClass(LandmarkFeature.class).getManager();
    LandmarkDecoratorManager map = core.getNavigator().getModuleByClass(LandmarksPlugin.class).getMenus();
    UiContext ui = core.getUiContext();

    PolygonData set = new PolygonData(new Extensions("Summits"));
    set.add(new Feature(new AltitudePoint(7, 45), new Extensions("Top")));
    LandmarkData route = new LandmarkData(new Extensions("Ridge"));
    route.addNode(new AltitudePoint(7, 45));
    route.addNode(new AltitudePoint(7.1, 45.1));
    File ldk = new File(folder.getRoot(), "alps.ldk");
    ArchiveEditor editor = new ArchiveEditor(ldk, LandmarkFilesFixture.CREATOR);
    editor.addWaypointList(set);
    editor.addRoute(route);

    ArchiveNode root = Archive.open(ldk).getRootNode();
    FolderDecorator file = FolderDecorator.decorate(ui, manager, root);
    assertSame(file, FolderDecorator.decorate(ui, manager, root));

    map.add(file);
    assertTrue(map.contains(file));
    // the set's waypoint is drawn with its name below its point
    core.getViewport().getMapNavigation().moveToLocation(new GeoPoint(7, 45), MapCanvasView.SOURCE_USER);
    assertTrue(labelBelowCentre(core.getViewport().getMapNavigation().getCanvas(), -20, 20));

    SegmentDecorator setItem = null;
    LandmarkDecorator routeItem = null;
    assertEquals(2, file.getCount());
    for (int i = 0; i < file.getCount(); i++) {
      MapLayer row = file.getView(ui, i);
      if (row instanceof SegmentDecorator) setItem = (SegmentDecorator) row;
      if (row instanceof LandmarkDecorator) routeItem = (LandmarkDecorator) row;
    }
    assertNotNull(setItem);
    assertNotNull(routeItem);
    assertEquals("Ridge", routeItem.getTrackData().getName());
    assertEquals(1, setItem.getCount());

    Entity shownRoute = routeItem.getTrackData();
    assertSame(file, map.findDecorator(shownRoute));

    map.remove(file);
    assertFalse(map.contains(file));
    assertFalse(map.hasDecorator(shownRoute));

    File loose = folder.newFolder("loose");
    for (String name : new String[] {"Hut", "Lake"})
      LandmarkFileWriter.writeOrThrow(new WptEntry(LocalFile.forFile(new File(loose, name + ".wpt")),
          new Feature(new AltitudePoint(8, 46), new Extensions(name))));
    CachedTypedPrimitive[] found = new CachedTypedPrimitive[1];
    new FolderScanner(manager, true, false, false, false, false, false).scanFolder(
        LocalFolder.forFolder(new FileEntry(loose)), new ScanResultSink() {
          @Override public void onWaypoints(CachedTypedPrimitive waypoints) { found[0] = waypoints; }
        });
    StateOverlay category = StateOverlay.create(manager, found[0]);
    assertEquals(2, category.getCount());
    MapLayer waypoint = category.getView(ui, 0);
    assertTrue(waypoint instanceof LandmarkOverlay);
    map.add(category);
    assertSame(category, map.findDecorator(waypoint.getTrackData()));
  }
}
