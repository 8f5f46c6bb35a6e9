package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * J33: the China offset map (CNOFFSET) paints how far the cn_offset grid moves each place (clear
 * outside the grid, redder where the shift is larger); the datum shift map (NADOFFSET) paints how
 * far NAD27 moves a place.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ElevationLayersTest {
  private static final int FILL = 1 << 23;

  /** The grid of ChinaOffsetTest (the grid is loaded once a process): node (x, y) moves by (0.001 x, 0.001 y) degrees. */
  private static void writeGrid(File file) throws Exception {
    file.getParentFile().mkdirs();
    DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
    out.writeInt(55);
    out.writeInt(3);
    out.writeInt(3);
    out.writeDouble(0.5);
    out.writeDouble(0.5);
    out.writeByte(FILL >> 16);
    out.writeByte(FILL >> 8);
    out.writeByte(FILL);
    out.writeDouble(100000);
    out.writeDouble(100);
    out.writeDouble(30);
    for (int x = 0; x < 3; x++) {
      for (int y = 0; y < 3; y++) {
        int lon = FILL + 100 * x;
        out.writeByte(lon >> 16);
        out.writeByte(lon >> 8);
        out.writeByte(lon);
        int lat = FILL + 100 * y;
        out.writeByte(lat >> 16);
        out.writeByte(lat >> 8);
        out.writeByte(lat);
      }
    }
    out.close();
  }

  @Test
  public void chinaOffsetMapShowsTheGridsShift() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    AppEnvironment.init(context, new NoOpProgress(), "offlinemaps", context.getPackageName());
    writeGrid(new File(AppEnvironment.paths.getDatastorePath(true) + "cn_offset.dat"));

    // The canvas tile (99, 52) at zoom 7 spans about 98.4 to 101.3 E and 29.5 to 32.0 N.
    MapTile tile = new MapTile(null, null);
    tile.setTask(new RotatedCanvasTransform(ZoomResolutions.worldTransform(7), new IntPoint(99, 52), new IntPoint(256, 256), 1, 1));
    Bitmap bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
    ElevationGridLayer layer = new ElevationGridLayer(new ElevationMapItem("CNOFFSET", "China offset", null));
    layer.setAlpha(255);
    layer.drawTile(tile, new Canvas(bitmap));

    int west = bitmap.getPixel(20, 128);
    int inside = bitmap.getPixel(188, 128);
    int east = bitmap.getPixel(212, 128);
    assertEquals("no grid west of 100 E", 0, west >>> 24);
    assertTrue("the grid's shift is painted", (inside >>> 24) > 0 && ((inside >> 16) & 0xff) == 255);
    assertTrue("a larger shift is redder", (east >>> 24) == 255 && ((east >> 8) & 0xff) < ((inside >> 8) & 0xff));
  }

  @Test
  public void datumShiftMapShowsHowFarNad27Moves() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    AppEnvironment.init(context, new NoOpProgress(), "offlinemaps", context.getPackageName());
    Services.init(context);

    // The canvas tile (28, 48) at zoom 7 lies in Kansas, where NAD27 and WGS84 differ by tens of metres.
    MapTile tile = new MapTile(null, null);
    tile.setTask(new RotatedCanvasTransform(ZoomResolutions.worldTransform(7), new IntPoint(28, 48), new IntPoint(256, 256), 1, 1));
    Bitmap bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
    DatumShiftLayer layer = new DatumShiftLayer(new ElevationMapItem("NADOFFSET", "Datum shift", null));
    layer.setAlpha(255);
    layer.drawTile(tile, new Canvas(bitmap));

    int pixel = bitmap.getPixel(128, 128);
    assertEquals(255, pixel >>> 24);
    assertTrue("a shift is painted", ((pixel >> 8) & 0xff) < 255);
  }
}
