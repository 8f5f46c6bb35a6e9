package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.File;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J17: a PGD map written by the app is opened by the PGD provider and shown on the map canvas. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PgdMapsTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private static PgdMap displayed(MapCanvasView canvas) {
    for (Object tile : canvas.getTileList()) {
      MapSource source = ((TileLayerSettings) tile).getTileSource();
      if (source instanceof PgdMap) return (PgdMap) source;
    }
    return null;
  }

  @Test
  public void openedPgdIsShownOnTheCanvas() throws Exception {
    OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
    CoreBuilder core = AppStarter.core(activity);
    File pgd = MbTilesImportTest.importToPgd(core, MbTilesImportTest.mbtiles(new File(tmp.getRoot(), "red.mbtiles"),
        new int[] {1, 0, 1, 0xFFFF0000}, new int[] {1, 1, 1, 0xFFFF0000}, new int[] {1, 0, 0, 0xFFFF0000}, new int[] {1, 1, 0, 0xFFFF0000}));
    PgdMapProvider provider = (PgdMapProvider) core.getNavigator().getModuleById(30);

    assertTrue(provider.importMapFile(core.getUiContext(), pgd, null));

    PgdMap shown = displayed(core.getViewport().getMapNavigation());
    assertNotNull(shown);
    assertEquals(pgd.getAbsolutePath(), shown.getFile().getAbsolutePath());
  }
}
