package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.AppServer;

/**
 * J28: a tile the tile server (the stand-in) doesn't have ends as unavailable and leaves the
 * map's cache without it (tiles fetched into the cache from the start are in OnlineMapsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTileLayerTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private AppServer server;
  private byte[] png;
  private OnlineTileLayer layer;

  @Before
  public void setUp() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    AppEnvironment.init(context, new NoOpProgress(), "offlinemaps", context.getPackageName());
    Services.init(context);

    File data = folder.newFolder("data");
    File tile = new File(data, "tiles/12/2134/1458.png");
    tile.getParentFile().mkdirs();
    Bitmap bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(0xff3366cc);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
    png = bytes.toByteArray();
    FileOutputStream out = new FileOutputStream(tile);
    out.write(png);
    out.close();
    server = new AppServer(0, data).start();

    File aqx = folder.newFile("topo.aqx");
    out = new FileOutputStream(aqx);
    out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<aqx version=\"1\"><name>Test maps</name>"
        + "<source id=\"topo\"><name>Topo</name><level z=\"12\"><projection-name>mercator</projection-name>"
        + "<server>http://127.0.0.1:" + server.getPort() + "/tiles/{$z}/{$x}/{$y}.png</server>"
        + "</level></source></aqx>").getBytes("UTF-8"));
    out.close();
    TileSource2 source = DocumentFormats.detect(aqx, AppEnvironment.agent.getCreatorInfo()).readAll().getSource(0);
    CustomOnlineMap map = new CustomOnlineMap(source, new MapCacheDirs(folder.newFolder("cache").getPath() + "/"));

    MapCanvasView canvas = new MapCanvasView(context, new GeoPoint(7.6, 45.9));
    // The map shows the place on a 512 x 512 view, as the map screen lays its canvas out.
    canvas.getCanvas().measure(View.MeasureSpec.makeMeasureSpec(512, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(512, View.MeasureSpec.EXACTLY));
    canvas.getCanvas().layout(0, 0, 512, 512);
    layer = new OnlineTileLayer(map, canvas, false);
    layer.initialize();
    layer.onSetupNewLevel(0);
  }

  @After
  public void tearDown() {
    layer.destroy();
    server.stop();
  }

  private TileDownloadTask request(int x, int y) throws Exception {
    RotatedCanvasTransform view = new RotatedCanvasTransform(layer.getSource().getProjection(0), new IntPoint(0, 0), new IntPoint(256, 256), 1, 1);
    layer.requestTile(view, 0, x, y, 12, false);
    TileDownloadTask task = (TileDownloadTask) layer.taskQueue.getTile(x, y, 12);
    long end = System.currentTimeMillis() + 20_000;
    while ((task.getState() == 0 || task.getState() == 1) && System.currentTimeMillis() < end) {
      Thread.sleep(20);
    }
    return task;
  }

  @Test
  public void aTileTheServerLacksIsUnavailableAndNotCached() throws Exception {
    TileDownloadTask task = request(2135, 1458);

    assertEquals(404, task.getStatusCode());
    assertEquals(10, task.getState());
    assertNull(layer.getMemoryCache().loadTile(2135, 1458, 12));
  }
}
