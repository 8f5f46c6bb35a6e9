/*
 * Runs one area download end to end against a local AppServer that serves files from a temporary
 * data folder. The test starts the app and reads an inline AQX description whose only level, 12,
 * fetches tiles from that server. It shows the resulting online layer, opens the area downloader
 * through the maps menu and checks the panel's start button and the red scale mark. Only once the
 * selected box is known does it write a green PNG for each of the box's tiles into the server's
 * folder. It then clicks start and polls the layer's memory cache until every tile has arrived.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import server.AppServer;

/**
 * J30: the area downloader started from the maps menu over an online layer queues every tile of
 * the selected rectangle, fetches it from the tile server (the stand-in) and stores it in the
 * layer's tile cache.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AreaDownloadTest {
  /**
   * A fresh folder for each test, deleted afterwards; it holds the server's files, the AQX file
   * and the tile cache.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Depth-first search that checks the view itself first, then its children in order, and returns
   * the first match or null.
   */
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

  /**
   * Lays out and draws the whole window at a fixed 480 x 800 into a throwaway bitmap so that
   * onDraw work runs, then idles the main looper so that the tasks it posted run too.
   */
  private static void draw(OfflineMapsActivity activity) {
    View decor = activity.getWindow().getDecorView();
    decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    decor.layout(0, 0, 480, 800);
    decor.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void theTilesOfTheSelectedAreaGoIntoTheCache() throws Exception {
    File data = folder.newFolder("data");
    // Port 0 lets the server pick a free port; the AQX URL below reads it back through getPort.
    AppServer server = new AppServer(0, data).start();
    try {
      OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
      CoreBuilder core = AppStarter.core(activity);
      MapScreenController screen = core.getViewport();

      File aqx = folder.newFile("topo.aqx");
      Files.write(aqx.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<aqx version=\"1\"><name>Test maps</name>"
          + "<source id=\"topo\"><name>Topo</name><level z=\"12\"><projection-name>mercator</projection-name>"
          + "<server>http://127.0.0.1:" + server.getPort() + "/tiles/{$z}/{$x}/{$y}.png</server>"
          + "</level></source></aqx>").getBytes("UTF-8"));
      // The description holds a single source, "topo", so index 0 is that source.
      TileSource2 source = DocumentFormats.detect(aqx, AppEnvironment.agent.getCreatorInfo()).readAll().getSource(0);
      // The cache folder path is passed with a trailing separator.
      CustomOnlineMap map = new CustomOnlineMap(source, new MapCacheDirs(folder.newFolder("cache").getPath() + "/"));
      OnlineTileLayer layer = new OnlineTileLayer(map, screen.getMapNavigation(), false);
      MapsMenuModule maps = (MapsMenuModule) core.getNavigator().getModuleByClass(MapsMenuModule.class);
      // The online layer must be the shown map before the menu opens, since the downloader row
      // appears only then.
      maps.getSubmenu().applyMapDisplay(layer, new GeoPoint(7.6, 45.9), 0, 0);
      draw(activity);

      // a tap on the maps icon opens its menu, which offers the row while the online map is shown
      screen.getPositionController().select(maps.getMainMenu());
      ShellUi.click(activity.getWindow().getDecorView(), ResourceStrings.getString(StringResourceIds.maps_submenu_area_downloader));
      AreaDownloaderScreen creator = (AreaDownloaderScreen) screen.findPanel(AreaDownloaderScreen.class);
      assertNotNull(creator);
      // the selection box is laid out on the map's next frame
      draw(activity);
      // the panel below the map shows its start button
      assertTrue(find(creator.getContentView(), AreaScaleSlider.class).getChildAt(1).getHeight() > 0);
      // the card's scale row marks the map's present scale with a red line
      draw(activity);
      // The first AreaCellView in the window, which is the card holding the scale row.
      AreaCellView cell = find(activity.getWindow().getDecorView(), AreaCellView.class);
      Bitmap shot = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
      cell.draw(new Canvas(shot));
      boolean marked = false;
      for (int x = 0; x < shot.getWidth(); x++) {
        // Samples the row of pixels 20 px above the card's bottom edge.
        int c = shot.getPixel(x, shot.getHeight() - 20);
        // A pixel counts as red when its red channel exceeds the larger of green and blue by more
        // than 0x50; for example, 0xffff0000 gives 255 - 0 = 255, while a grey 0xff808080 gives 0.
        marked |= (c >> 16 & 0xff) - Math.max(c >> 8 & 0xff, c & 0xff) > 0x50;
      }
      assertTrue(marked);
      // The first area of the downloader, which the checks below expect to be selected and to have
      // bounds.
      AreaItem2 area = (AreaItem2) creator.areas.get(0);
      assertTrue(area.isSelected());
      assertNotNull(area.getBounds());

      // the tile server holds every tile of the box
      IntRect tiles = area.computeTileRange(area.getBounds(), 0);
      // Caps the number of tiles that the loops below write and wait for, for example 5 x 8 = 40.
      assertTrue((tiles.right - tiles.left + 1) * (tiles.bottom - tiles.top + 1) <= 40);
      // Every tile gets the same bytes: one solid colour, compressed losslessly, so the colour and
      // size can be checked exactly later.
      Bitmap bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
      bitmap.eraseColor(0xff22aa44);
      ByteArrayOutputStream png = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
      for (int x = tiles.left; x <= tiles.right; x++) {
        for (int y = tiles.top; y <= tiles.bottom; y++) {
          // Mirrors the AQX URL template tiles/{$z}/{$x}/{$y}.png at zoom 12, rooted at the folder
          // the server was given.
          File tile = new File(data, "tiles/12/" + x + "/" + y + ".png");
          tile.getParentFile().mkdirs();
          FileOutputStream out = new FileOutputStream(tile);
          out.write(png.toByteArray());
          out.close();
        }
      }

      // The same child whose height was checked above, the start button.
      find(creator.getContentView(), AreaScaleSlider.class).getChildAt(1).performClick();
      // The download runs in the background, so each round idles the main looper to let posted
      // callbacks run, then rechecks every tile until the 30 s deadline passes.
      long end = System.currentTimeMillis() + 30_000;
      boolean all = false;
      while (!all && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
        all = true;
        for (int x = tiles.left; x <= tiles.right; x++) {
          for (int y = tiles.top; y <= tiles.bottom; y++) {
            // A tile time of zero means the cache holds no such tile; the check at the end relies
            // on the same rule.
            all &= layer.getMemoryCache().getTileTime(x, y, 12) > 0;
          }
        }
      }
      assertTrue(all);
      // Loads the top-left tile of the box back from the cache.
      TileResult cached = layer.getMemoryCache().loadTile(tiles.left, tiles.top, 12);
      // PNG is lossless, so the pixel equals the erase colour exactly.
      assertTrue(cached.bitmap.getPixel(10, 10) == 0xff22aa44);
      // the cache gives back the tile's own size, not its block's capacity
      assertEquals(png.size(), cached.dataSize);
      // nothing outside the box
      assertTrue(layer.getMemoryCache().getTileTime(tiles.right + 1, tiles.top, 12) == 0);
    } finally {
      // Stops the server even when an assertion above fails.
      server.stop();
    }
  }
}
