package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * J16: the maps browser opened from the maps menu lists the onboard maps of a folder: those that
 * cover the map centre, the others, and the images that can be calibrated.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapsBrowserTest {

  private static String section(ExplorerController explorer, int titleId) {
    String title = ResourceStrings.getString(titleId);
    PlaceNavigator content = explorer.getContent();
    for (int i = 0; i < content.size(); i++) {
      ViewSource source = content.getSource(i);
      if (source instanceof BaseExplorerItem && title.contentEquals(((BaseExplorerItem) source).getTitle())) {
        StringBuilder names = new StringBuilder();
        for (int row = 1; row < source.getCount(); row++) {
          BaseExplorerItem item = (BaseExplorerItem) source;
          names.append(item.getItemTitle(row - 1)).append('|').append(item.getItemDescription(row - 1)).append(';');
        }
        return names.toString();
      }
    }
    return null;
  }

  @Test
  public void folderListsTheMapsOverTheCentreTheOthersAndTheCalibratableImages() throws Exception {
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    CoreBuilder core = AppStarter.core(activity);
    OnboardMapProvider onboard = (OnboardMapProvider) core.getNavigator().getModuleById(24);
    File folder = new File(onboard.getMapsRoot().getNormalizedPath(), "test");
    folder.mkdirs();
    // the maps root outlives a run: clear what an earlier run left in the folder
    for (File old : folder.listFiles()) old.delete();
    // zoom 1 covers the world, so the centre; one zoom-12 tile in the Pacific does not
    File world = MbTilesImportTest.importToPgd(core, MbTilesImportTest.mbtiles(new File(folder, "world.mbtiles"), "World",
        new int[] {1, 0, 0, 0xFFFF0000}, new int[] {1, 1, 0, 0xFFFF0000}, new int[] {1, 0, 1, 0xFFFF0000}, new int[] {1, 1, 1, 0xFFFF0000}));
    File far = MbTilesImportTest.importToPgd(core, MbTilesImportTest.mbtiles(new File(folder, "far.mbtiles"), "Pacific",
        new int[] {12, 10, 2000, 0xFF00FF00}));
    new File(folder, "world.mbtiles").delete();
    new File(folder, "far.mbtiles").delete();
    Bitmap image = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
    FileOutputStream out = new FileOutputStream(new File(folder, "plan.png"));
    image.compress(Bitmap.CompressFormat.PNG, 100, out);
    out.close();

    final ExplorerController[] opened = new ExplorerController[1];
    MapsMenuModule maps = onboard.getMapStore();
    maps.getController().getEvents().explorerCreated.addListener(new EventListener() {
      @Override
      public void onEvent(EventSource2 source, EventArgs args) {
        opened[0] = (ExplorerController) args.getFirst();
      }
    });
    maps.getController().onReady();
    shadowOf(Looper.getMainLooper()).idle();
    ExplorerController explorer = opened[0];
    assertNotNull(explorer);

    explorer.showPlace(onboard.getPendingTasks().getOnboardProvider().newPlace(new FileEntry(folder)));
    long end = System.currentTimeMillis() + 30_000;
    while (section(explorer, StringResourceIds.maps_onboard_explorer_group_inbounds) == null && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }

    String inside = section(explorer, StringResourceIds.maps_onboard_explorer_group_inbounds);
    String outside = section(explorer, StringResourceIds.maps_onboard_explorer_group_outbounds);
    // one map in each group: the world map covers the centre, the Pacific tile does not
    assertEquals(1, inside.split(";").length);
    assertEquals(1, outside.split(";").length);
    assertTrue(inside, inside.contains("World"));
    assertTrue(outside, outside.contains("Pacific"));
    assertTrue(section(explorer, StringResourceIds.maps_onboard_explorer_group_calibratable).contains("plan.png"));
    assertTrue(world.exists() && far.exists());
  }
}
