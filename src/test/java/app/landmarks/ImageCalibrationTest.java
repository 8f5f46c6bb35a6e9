package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

/** J23: a PNG opened with the app is imported into a PGD and laid on the canvas for calibration. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCalibrationTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private static CalibrationMapLayer calibrationLayer(MapCanvasView canvas) {
    for (Object tile : canvas.getTileList()) {
      if (tile instanceof CalibrationMapLayer) return (CalibrationMapLayer) tile;
    }
    return null;
  }

  @Test
  public void openedPngBecomesAPgdUnderCalibration() throws Exception {
    File png = tmp.newFile("plan.png");
    Bitmap image = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
    image.eraseColor(0xFF3366CC);
    FileOutputStream out = new FileOutputStream(png);
    image.compress(Bitmap.CompressFormat.PNG, 100, out);
    out.close();
    // the simulated device reports no free space anywhere, and the import needs room for the PGD
    ShadowStatFs.registerStats("/", 1000000, 500000, 500000);

    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(png)));
    CoreBuilder core = AppStarter.core(activity);
    MapCanvasView canvas = core.getViewport().getMapNavigation();
    // the import runs behind a progress dialog; its end puts the map under calibration
    long end = System.currentTimeMillis() + 60_000;
    while (calibrationLayer(canvas) == null && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }

    CalibrationMapLayer layer = calibrationLayer(canvas);
    assertNotNull(layer);
    PgdMap map = (PgdMap) layer.getTileSource();
    assertTrue(map.getFile().getName().endsWith(".pgd"));
    assertEquals("plan", map.getMetadata().getString("name"));
    assertTrue(map.getMetadata().getBoolean("user-calibrated", false));
    // the full-resolution level keeps the image: 600 px at 256 px tiles is 3 columns
    ArrayList maps = ((PgdMapProvider) core.getNavigator().getModuleById(30)).getLoader().loadMaps(map.getFile());
    assertEquals(1, maps.size());
    byte[] tile = map.getLastLevel().readTile(0, 0);
    assertNotNull(tile);
    // tiles of a PNG are encoded lossy (WEBP at the import quality): the colour comes back close
    Bitmap decoded = android.graphics.BitmapFactory.decodeByteArray(tile, 0, tile.length);
    int center = decoded.getPixel(128, 128);
    for (int shift = 0; shift < 32; shift += 8) {
      assertEquals(0xFF3366CC >>> shift & 0xFF, center >>> shift & 0xFF, 4);
    }
  }

  /**
   * An image of the maps browser's "can be calibrated" group is imported and laid over the canvas's
   * centre; closing the calibration panel writes the calibration and displays the PGD, still drawn.
   */
  @Test
  public void imageCalibratedFromTheBrowserIsDrawnOnTheCanvas() throws Exception {
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    // registered after the start, which then keeps its storage: the import needs room for the PGD
    ShadowStatFs.registerStats("/", 1000000, 500000, 500000);
    CoreBuilder core = AppStarter.core(activity);
    File folder = MapFilesTest.mapsFolder(core);
    MapFilesTest.write(new File(folder, "import-plan.png"), MapFilesTest.png(0xFF3366CC, 600, 400));
    int group = StringResourceIds.maps_onboard_explorer_group_calibratable;
    MapFilesTest.section(MapFilesTest.browse(core, folder, group), group).onItemClick(0, null);
    MapCanvasView canvas = core.getViewport().getMapNavigation();
    long end = System.currentTimeMillis() + 60_000;
    while (calibrationLayer(canvas) == null && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    activity.onBackPressed();
    activity.onBackPressed();
    assertTrue(MapFilesTest.shows(activity, 0xFF3366CC));
    // the panel's corner buttons are laid out (its vertical corner grid left them 0 px wide)
    assertTrue(ShellUi.find((android.view.View) core.getViewport().findPanel(CalibrationPanel.class), DrawableButton.class).getWidth() > 0);

    ((CalibrationPanel) core.getViewport().findPanel(CalibrationPanel.class)).closeButton.performClick();
    end = System.currentTimeMillis() + 60_000;
    while ((calibrationLayer(canvas) != null || canvas.getMainMap() == null) && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    assertTrue(canvas.getMainMap() instanceof PgdMap);
    assertTrue(MapFilesTest.shows(activity, 0xFF3366CC));
  }

  @After
  public void clearMapsFolder() {
    new MapFilesTest().clearMapsFolder();
  }
}
