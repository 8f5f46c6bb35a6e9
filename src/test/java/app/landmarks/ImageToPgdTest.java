package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * J18, J23: a large image cut into a PGD tile pyramid by PgdTilesImporter (what OziMapImporter and
 * ImageCalibrationImporter run), read back the way the PGD provider reads it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageToPgdTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Before
  public void boot() {
    Context context = RuntimeEnvironment.getApplication();
    AppBootstrap.init(context, new NoOpProgress(), "offlinemaps", context.getPackageName());
  }

  private File png(int width, int height) throws Exception {
    Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    image.eraseColor(0xFFFF0000);
    Paint blue = new Paint();
    blue.setColor(0xFF0000FF);
    new Canvas(image).drawRect(width / 2, 0, width, height, blue);
    File f = tmp.newFile("plan.png");
    FileOutputStream out = new FileOutputStream(f);
    image.compress(Bitmap.CompressFormat.PNG, 100, out);
    out.close();
    return f;
  }

  /** The tiles are stored lossy (JPEG by default): 'r' or 'b' for the colour that clearly wins at the centre. */
  private static char centre(byte[] tile) {
    Bitmap b = BitmapFactory.decodeByteArray(tile, 0, tile.length);
    int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    return Color.red(c) > 200 && Color.blue(c) < 60 ? 'r' : Color.blue(c) > 200 && Color.red(c) < 60 ? 'b' : '?';
  }

  private boolean importInto(File pgd, File image, IntPoint size, ProgressDialog progress) throws Exception {
    PgdTilesImporter importer = new PgdTilesImporter(pgd, progress);
    PrefStore info = new PrefStore();
    info.putString("name", "Plan");
    RegionBitmapSource source = new RegionBitmapSource(new FileInputStream(image), size, false);
    importer.importMapTilesAtLevels(source, image.getName(), size, importer.clampTileSize(new IntPoint(256, 256)),
        ZoomResolutions.tileTransform(12), info, 2);
    source.cancel();
    return importer.commitOrDiscard();
  }

  @Test
  public void imageBecomesATilePyramidThatReadsBack() throws Exception {
    IntPoint size = new IntPoint(1024, 512);
    File image = png(size.x, size.y);
    File pgd = new File(tmp.getRoot(), "plan.pgd");
    ProgressDialog progress = new ProgressDialog(RuntimeEnvironment.getApplication(), "Import", "test");

    assertTrue(importInto(pgd, image, size, progress));

    MapFile file = new MapFile(pgd);
    RasterChannelImpl channel = (RasterChannelImpl) file.getChannels().get(0);
    assertEquals("Plan", channel.getMetadata().getString("name"));
    assertNotNull(channel.getOutline());
    assertEquals(2, channel.getLevelCount());
    // the full-resolution level is last: 4 x 2 tiles, red on the left half and blue on the right
    ChannelLevel full = channel.getLevel(1);
    assertEquals('r', centre(full.readTile(0, 0)));
    assertEquals('b', centre(full.readTile(3, 1)));
    assertNull(full.readTile(4, 0));
    // the half-size level holds 2 x 1 tiles
    ChannelLevel half = channel.getLevel(0);
    assertEquals('r', centre(half.readTile(0, 0)));
    assertEquals('b', centre(half.readTile(1, 0)));
    assertNull(half.readTile(0, 1));
  }
}
