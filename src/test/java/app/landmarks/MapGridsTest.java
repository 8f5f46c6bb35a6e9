package app.landmarks;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J27: the grids drawn over the map for the coordinate system of the location format. */
@RunWith(RobolectricTestRunner.class)
public class MapGridsTest {

  /** Keeps the labels a painter writes. */
  static class LabelCanvas extends Canvas {
    final List<String> labels = new ArrayList<>();

    LabelCanvas() {
      super(Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888));
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
      labels.add(text);
      super.drawText(text, x, y, paint);
    }
  }

  private MapCanvasView map;

  @Before
  public void openCanvas() {
    ResourceStrings.setContext(RuntimeEnvironment.getApplication());
    ResourceHelper.setContext(RuntimeEnvironment.getApplication());
    map = new MapCanvasView(RuntimeEnvironment.getApplication(), new GeoPoint(9.0, 48.0));
    map.onViewInitialized(new IntPoint(480, 800));
  }

  /** The tile of the canvas's level at the given zoom that holds the point, as the renderer loads it. */
  private MapTile tileAt(double lon, double lat, int zoom) {
    ScaleLevelList levels = map.getMapDescriptor();
    ScaleLevel level = levels.get(levels.indexOfScale(ZoomResolutions.resolutionAt(zoom)));
    DoublePoint p = level.projection.transformPoint(lon, lat, new DoublePoint());
    MapTile tile = new MapTile(null, null);
    tile.setTask(new RotatedCanvasTransform(level.projection, new IntPoint((int) Math.floor(p.x), (int) Math.floor(p.y)), level.tileSize, level.scale, 1f));
    return tile;
  }

  private List<String> labelsOf(LocationFormat format, MapTile tile) {
    Painter2 grid = GridPainterFactory.getGridPainterOpt(map, format.getCrs(), Color.BLUE);
    LabelCanvas canvas = new LabelCanvas();
    grid.draw(tile, canvas);
    return canvas.labels;
  }

  /** The window drawn into a bitmap: the pixels of the map canvas in the colour (red and green channels near it, blue too). */
  private static int pixels(net.zenvaro.offlinemapsplus.OfflineMapsActivity activity, int colour) {
    android.view.View decor = activity.getWindow().getDecorView();
    Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(shot));
    int count = 0;
    for (int y = 100; y < 350; y++) {
      for (int x = 0; x < shot.getWidth(); x++) {
        int c = shot.getPixel(x, y);
        if (Math.abs(Color.red(c) - Color.red(colour)) < 60 && Math.abs(Color.green(c) - Color.green(colour)) < 60 && Math.abs(Color.blue(c) - Color.blue(colour)) < 60) count++;
      }
    }
    return count;
  }

  /** Opens four white tiles of zoom 4 around 0 N 0 E: the graticule is not drawn at the coarsest zooms. */
  private static net.zenvaro.offlinemapsplus.OfflineMapsActivity openWhiteMap() throws Exception {
    java.io.File white = MapFilesTest.mbtiles(MapFilesTest.aside("white.mbtiles"), 0xFFFFFFFF);
    white.deleteOnExit();
    android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(white.getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READWRITE);
    db.execSQL("UPDATE tiles SET zoom_level = 4, tile_column = 7 + tile_column, tile_row = 7 + tile_row");
    db.close();
    net.zenvaro.offlinemapsplus.OfflineMapsActivity activity = AppStarter.start(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.fromFile(white)));
    assertTrue(MapFilesTest.shows(activity, 0xFFFFFFFF));
    return activity;
  }

  private static void clickOption(net.zenvaro.offlinemapsplus.OfflineMapsActivity activity, int option) {
    MapsMenuModule maps = (MapsMenuModule) AppStarter.core(activity).getNavigator().getModuleByClass(MapsMenuModule.class);
    for (MenuItem3 item : maps.getMainMenu().getOptionsMenu().getItems()) {
      if (item.getId() == option) ((CheckMenuItem) item).click(AppStarter.core(activity).getViewport().getPositionController(), maps.getMainMenu());
    }
  }

  /** Checks the maps menu's option and waits until the grid's colour shows on the map. */
  private static boolean optionDrawsGrid(net.zenvaro.offlinemapsplus.OfflineMapsActivity activity, int option, int colour) throws Exception {
    int before = pixels(activity, colour);
    clickOption(activity, option);
    long end = System.currentTimeMillis() + 20_000;
    while (pixels(activity, colour) < before + 200 && System.currentTimeMillis() < end) {
      org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    return pixels(activity, colour) >= before + 200;
  }

  /** J27: the grid item of the maps menu's options draws the grid of the location format over an opened map. */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void gridFromTheMapsMenuIsDrawnOnTheMap() throws Exception {
    assertTrue(optionDrawsGrid(openWhiteMap(), StringResourceIds.core_submenu_display_grid, Color.BLACK));
  }

  /** J27: with a secondary coordinate format (UTM) set, the secondary grid item draws its grid in the alternative colour. */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void secondaryGridFromTheMapsMenuIsDrawnOnTheMap() throws Exception {
    net.zenvaro.offlinemapsplus.OfflineMapsActivity activity = openWhiteMap();
    SettingsSync settings = AppStarter.core(activity).getSettings();
    settings.saveSetting("Core_Loc_Alt", "Utm");
    try {
      assertTrue(optionDrawsGrid(activity, StringResourceIds.core_submenu_display_secondary_grid, MapCanvasController.alternativeColor));
    } finally {
      clickOption(activity, StringResourceIds.core_submenu_display_secondary_grid);
      settings.saveSetting("Core_Loc_Alt", "");
    }
  }

  /** J27: UTM on NAD27 as the format and on ED50 as the secondary one: the secondary grid is drawn beside the first. */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void secondaryUtmGridOnAnotherDatumIsDrawnToo() throws Exception {
    net.zenvaro.offlinemapsplus.OfflineMapsActivity activity = openWhiteMap();
    SettingsSync settings = AppStarter.core(activity).getSettings();
    settings.saveSetting("Core_Loc", "Utm_Nad27");
    settings.saveSetting("Core_Loc_Alt", "Utm_Ed50");
    try {
      assertTrue(optionDrawsGrid(activity, StringResourceIds.core_submenu_display_grid, Color.BLACK));
      assertTrue(optionDrawsGrid(activity, StringResourceIds.core_submenu_display_secondary_grid, MapCanvasController.alternativeColor));
    } finally {
      clickOption(activity, StringResourceIds.core_submenu_display_secondary_grid);
      clickOption(activity, StringResourceIds.core_submenu_display_grid);
      settings.saveSetting("Core_Loc_Alt", "");
      settings.saveSetting("Core_Loc", "Wgs84_Sec");
    }
  }

  @Test
  public void utmGridNamesTheZonesOfTheTile() {
    List<String> labels = labelsOf(GridUtil.createPrinter(), tileAt(9.0, 48.0, 4));
    assertTrue(labels.toString(), labels.contains("32U"));
  }

  /** Closer in, MGRS names the 100 km squares: 9 E 48 N lies in 32U NU. */
  @Test
  public void mgrsGridNamesTheHundredKilometreSquares() {
    List<String> labels = labelsOf(MgrsBands.createPrinter(), tileAt(9.0, 48.0, 7));
    assertTrue(labels.toString(), labels.contains("NU"));
  }

  /** Maidenhead fields and squares, and the 1:1,000,000 sheets of SK-42. */
  @Test
  public void locatorAndSheetGridsNameTheirCells() throws Exception {
    LocationFormat qth = MaidenheadGrid.createMaidenhead(UnloadedFormat.createProjected("maidenhead", "QTH", "World", null, null, null));
    List<String> labels = labelsOf(qth, tileAt(9.0, 48.0, 8));
    assertTrue(labels.toString(), labels.contains("JN48"));

    LocationFormat sk42 = ProjectionUtil.createSk42(UnloadedFormat.createProjected("Sk42", "SK-42", "Russia", null, "Pulkovo 1942", null));
    labels = labelsOf(sk42, tileAt(9.0, 48.0, 4));
    assertTrue(labels.toString(), labels.contains("M\u201432"));
  }
}
