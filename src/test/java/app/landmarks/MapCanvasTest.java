package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The map canvas: where it is centred, and the scale bar it measures. */
@RunWith(RobolectricTestRunner.class)
public class MapCanvasTest {

  private MapCanvasView map;

  @Before
  public void openCanvas() {
    ResourceStrings.setContext(RuntimeEnvironment.getApplication());
    ResourceHelper.setContext(RuntimeEnvironment.getApplication());
    map = new MapCanvasView(RuntimeEnvironment.getApplication(), new GeoPoint(2.35, 48.85));
    map.onViewInitialized(new IntPoint(480, 800));
  }

  /**
   * J26 from the start: a map opened with the app is shown; the zoom control zooms in on it and a
   * finger dragging the canvas moves the map, which keeps showing.
   */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void openedMapZoomsAndPansFromTheCanvas() throws Exception {
    java.io.File green = MapFilesTest.mbtiles(MapFilesTest.aside("green.mbtiles"), MapFilesTest.GREEN);
    green.deleteOnExit();
    net.zenvaro.offlinemapsplus.OfflineMapsActivity activity = AppStarter.start(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.fromFile(green)));
    assertTrue(MapFilesTest.shows(activity, MapFilesTest.GREEN));
    MapScreenController screen = AppStarter.core(activity).getViewport();
    MapCanvasView canvas = screen.getMapNavigation();
    double scale = canvas.getScaleValue();
    double lon = canvas.getCenter().getLongitude();

    assertTrue(screen.getOverlayState().zoomIn());
    // the zoom animates on the wall clock
    long end = System.currentTimeMillis() + 30_000;
    while (canvas.getScaleValue() == scale && System.currentTimeMillis() < end) {
      org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
      Thread.sleep(20);
    }
    assertTrue(canvas.getScaleValue() != scale);
    // and ends before the finger drags: the zoom's frames must not meet the drag
    for (double last = Double.NaN; canvas.getScaleValue() != last && System.currentTimeMillis() < end + 30_000; ) {
      last = canvas.getScaleValue();
      org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
      Thread.sleep(100);
    }

    android.view.View view = canvas.getCanvas();
    long now = android.os.SystemClock.uptimeMillis();
    float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
    for (int i = 1; i <= 10; i++) {
      view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 20 * i, android.view.MotionEvent.ACTION_MOVE, x - 10 * i, y, 0));
    }
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 220, android.view.MotionEvent.ACTION_UP, x - 100, y, 0));
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    // the finger drags the map west, so the canvas looks further east
    assertTrue(canvas.getCenter().getLongitude() > lon);
    assertTrue(MapFilesTest.shows(activity, MapFilesTest.GREEN));
  }

  /**
   * F6: canvas reloads queued while the loader paints a cell paint every other cell once, and the
   * cell it was painting once more.
   */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void reloadsQueuedBehindTheLoaderPaintEachCellOnce() throws Exception {
    java.io.File green = MapFilesTest.mbtiles(MapFilesTest.aside("green.mbtiles"), MapFilesTest.GREEN);
    green.deleteOnExit();
    net.zenvaro.offlinemapsplus.OfflineMapsActivity activity = AppStarter.start(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.fromFile(green)));
    assertTrue(MapFilesTest.shows(activity, MapFilesTest.GREEN));
    MapCanvasView canvas = AppStarter.core(activity).getViewport().getMapNavigation();
    java.util.Map<String, Integer> paints = new java.util.concurrent.ConcurrentHashMap<>();
    java.util.concurrent.CountDownLatch painting = new java.util.concurrent.CountDownLatch(1), queued = new java.util.concurrent.CountDownLatch(1);
    canvas.addListener(new CanvasTileOverlay() {
      public boolean isEnabled() { return true; }
      public int getPriority() { return 0; }
      public void draw(MapTile tile, Canvas c) {
        paints.merge(tile.getGridX() + "," + tile.getGridY(), 1, Integer::sum);
        painting.countDown();
        try { queued.await(10, java.util.concurrent.TimeUnit.SECONDS); } catch (InterruptedException e) { }
      }
    });
    canvas.reloadAllCanvas();
    painting.await(10, java.util.concurrent.TimeUnit.SECONDS);
    canvas.reloadAllCanvas();
    canvas.reloadAllCanvas();
    queued.countDown();
    for (int total = -1, same = 0; same < 10; ) {
      org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
      Thread.sleep(100);
      int now = paints.values().stream().mapToInt(Integer::intValue).sum();
      same = now == total ? same + 1 : 0;
      total = now;
    }
    assertEquals(paints.size() + 1, paints.values().stream().mapToInt(Integer::intValue).sum());
  }

  /** F6: a zoom's first frame shows the old level's tiles, scaled, in the new level's cells until they are painted. */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void zoomShowsTheOldLevelUntilTheNewOnePaints() throws Exception {
    java.io.File green = MapFilesTest.mbtiles(MapFilesTest.aside("green.mbtiles"), MapFilesTest.GREEN);
    green.deleteOnExit();
    net.zenvaro.offlinemapsplus.OfflineMapsActivity activity = AppStarter.start(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.fromFile(green)));
    assertTrue(MapFilesTest.shows(activity, MapFilesTest.GREEN));
    MapScreenController screen = AppStarter.core(activity).getViewport();
    MapCanvasView canvas = screen.getMapNavigation();
    // away from the grid's origin, where the cells of two levels lie apart
    canvas.setScaleValue(ZoomResolutions.resolutionAt(3));
    canvas.moveToLocationAnimated(new GeoPoint(10.5, 49.5), MapCanvasView.SOURCE_USER, 0L);
    assertTrue(MapFilesTest.shows(activity, MapFilesTest.GREEN));
    java.util.concurrent.CountDownLatch read = new java.util.concurrent.CountDownLatch(1);
    canvas.addListener(new CanvasTileOverlay() {
      public boolean isEnabled() { return true; }
      public int getPriority() { return 0; }
      public void draw(MapTile tile, Canvas c) {
        try { read.await(10, java.util.concurrent.TimeUnit.SECONDS); } catch (InterruptedException e) { }
      }
    });
    double scale = canvas.getScale();
    assertTrue(screen.getOverlayState().zoomIn());
    // the zoom animates on the wall clock; the loader, held, paints none of the new level's cells
    long end = System.currentTimeMillis() + 8_000;
    for (double last = Double.NaN; (canvas.getScale() == scale || canvas.getScale() != last) && System.currentTimeMillis() < end; ) {
      last = canvas.getScale();
      org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
      Thread.sleep(100);
    }
    int seen = MapFilesTest.colourAt(activity, 20, 20);
    read.countDown();
    assertEquals(scale * 2, canvas.getScale(), scale / 1000);
    assertTrue(Integer.toHexString(seen), MapFilesTest.near(MapFilesTest.GREEN, seen));
  }

  /** J26: at the start zoom the default world map's tiles span two canvas cells each; every cell shows them. */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void startScreenWorldMapCoversTheView() throws Exception {
    net.zenvaro.offlinemapsplus.OfflineMapsActivity activity = AppStarter.start(new android.content.Intent(android.content.Intent.ACTION_MAIN));
    MapCanvasView canvas = AppStarter.core(activity).getViewport().getMapNavigation();
    // an earlier start may have saved another zoom: the first start's is zoom 4
    canvas.setScaleValue(ZoomResolutions.resolutionZoom4);
    // points a quarter of the canvas in from its corners, clear of the panels on the map
    int w = canvas.getCanvas().getWidth() / 4, h = canvas.getCanvas().getHeight() / 4;
    int[][] corners = {{-w, -h}, {w, -h}, {-w, h}, {w, h}};
    long end = System.currentTimeMillis() + 30_000;
    while (blankCorner(activity, corners) && System.currentTimeMillis() < end) {
      org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    assertFalse(blankCorner(activity, corners));
  }

  /** Whether the canvas shows its empty background (no map drawn) at one of the points. */
  private static boolean blankCorner(net.zenvaro.offlinemapsplus.OfflineMapsActivity activity, int[][] points) {
    for (int[] at : points) {
      if (MapFilesTest.near(0xFFEFEFEF, MapFilesTest.colourAt(activity, at[0], at[1]))) return true;
    }
    return false;
  }

  /** Two fingers on the view: down at at(0), moved step by step to at(steps); at gives {x1, y1, x2, y2}. */
  private static void twoFingers(android.view.View view, java.util.function.IntFunction<float[]> at, int steps) {
    long down = android.os.SystemClock.uptimeMillis();
    int second = 1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    touch(view, down, 0, android.view.MotionEvent.ACTION_DOWN, 1, at.apply(0));
    touch(view, down, 10, android.view.MotionEvent.ACTION_POINTER_DOWN | second, 2, at.apply(0));
    for (int i = 1; i <= steps; i++) touch(view, down, 10 + 20 * i, android.view.MotionEvent.ACTION_MOVE, 2, at.apply(i));
    touch(view, down, 30 + 20 * steps, android.view.MotionEvent.ACTION_POINTER_UP | second, 2, at.apply(steps));
    touch(view, down, 40 + 20 * steps, android.view.MotionEvent.ACTION_UP, 1, at.apply(steps));
  }

  private static void touch(android.view.View view, long down, long after, int action, int fingers, float[] p) {
    android.view.MotionEvent.PointerProperties[] ids = new android.view.MotionEvent.PointerProperties[fingers];
    android.view.MotionEvent.PointerCoords[] at = new android.view.MotionEvent.PointerCoords[fingers];
    for (int i = 0; i < fingers; i++) {
      ids[i] = new android.view.MotionEvent.PointerProperties();
      ids[i].id = i;
      ids[i].toolType = android.view.MotionEvent.TOOL_TYPE_FINGER;
      at[i] = new android.view.MotionEvent.PointerCoords();
      at[i].x = p[2 * i];
      at[i].y = p[2 * i + 1];
      at[i].pressure = 1;
      at[i].size = 1;
    }
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + after, action, fingers, ids, at, 0, 0, 1, 1, 0, 0,
        android.view.InputDevice.SOURCE_TOUCHSCREEN, 0));
  }

  /** Opens a map of zoom 1 whose west column is green, the east one blue. */
  private static net.zenvaro.offlinemapsplus.OfflineMapsActivity openHalves() throws Exception {
    java.io.File halves = MapFilesTest.mbtiles(MapFilesTest.aside("halves.mbtiles"), MapFilesTest.GREEN);
    halves.deleteOnExit();
    android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(halves.getPath(), null, 0);
    db.execSQL("UPDATE tiles SET tile_data = ? WHERE tile_column = 1", new Object[] {MapFilesTest.png(0xFF0000E0, 256, 256)});
    db.close();
    net.zenvaro.offlinemapsplus.OfflineMapsActivity activity = AppStarter.start(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.fromFile(halves)));
    assertTrue(MapFilesTest.shows(activity, 0xFF0000E0, 60, 0));
    return activity;
  }

  /**
   * J26 from the start: two fingers turning half round the centre rotate the map (its west half,
   * green, comes to the east side).
   */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void twoFingersRotateTheMap() throws Exception {
    net.zenvaro.offlinemapsplus.OfflineMapsActivity activity = openHalves();
    MapCanvasView canvas = AppStarter.core(activity).getViewport().getMapNavigation();
    android.view.View view = canvas.getCanvas();
    final float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
    twoFingers(view, i -> {
      double a = Math.toRadians(15 * i);
      return new float[] {(float) (x - 100 * Math.cos(a)), (float) (y - 100 * Math.sin(a)), (float) (x + 100 * Math.cos(a)), (float) (y + 100 * Math.sin(a))};
    }, 12);
    assertTrue(canvas.getMapState().isRotated());
    assertTrue(MapFilesTest.shows(activity, MapFilesTest.GREEN, 60, 0));
  }

  /** J26 from the start: two fingers side by side dragged down together pitch the map, which keeps showing. */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void twoFingersPitchTheMap() throws Exception {
    net.zenvaro.offlinemapsplus.OfflineMapsActivity activity = openHalves();
    MapCanvasView canvas = AppStarter.core(activity).getViewport().getMapNavigation();
    android.view.View view = canvas.getCanvas();
    final float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
    twoFingers(view, i -> new float[] {x - 80, y - 100 + 10 * i, x + 80, y - 100 + 10 * i}, 6);
    assertTrue(canvas.getMapState().isPitched());
    assertTrue(MapFilesTest.shows(activity, 0xFF0000E0, 60, 0));
    assertTrue(MapFilesTest.shows(activity, MapFilesTest.GREEN, -60, 0));
  }

  /** A saved position is restored with SOURCE_NONE; the canvas must move there. */
  @Test
  public void restoredPositionMovesTheCanvas() {
    AltitudePoint saved = new AltitudePoint(10.0, 50.0);
    map.moveToLocationAnimated(saved, MapCanvasView.SOURCE_NONE, 0L);
    assertEquals(10.0, map.getCenter().getLongitude(), 1e-6);
    assertEquals(50.0, map.getCenter().getLatitude(), 1e-6);
  }

  /** D5: the scale bar's ratio 1:N is the ground distance over the bar's printed length at the screen's xdpi. */
  @Test
  public void scaleBarRatioIsGroundDistanceOverPrintedLength() throws Exception {
    net.zenvaro.offlinemapsplus.OfflineMapsActivity activity = AppStarter.start(new android.content.Intent(android.content.Intent.ACTION_MAIN));
    MapScreenController screen = AppStarter.core(activity).getViewport();
    StringBuilder drawn = new StringBuilder();
    Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
      @Override public void drawText(String text, float x, float y, android.graphics.Paint paint) { drawn.append(text).append('\n'); }
    };
    new ScaleBar(activity, screen).getSize(canvas, new FloatRect().set(0, 0, 480, 800));
    double[] scale = screen.isCoordinatesShown().computeScale(canvas, AppEnvironment.session.getMeasure(), true);
    double ratio = scale[0] / (scale[1] / activity.getResources().getDisplayMetrics().xdpi * 0.0254);
    java.util.regex.Matcher shown = java.util.regex.Pattern.compile("1:([\\d,]+)(K?)").matcher(drawn);
    assertTrue(drawn.toString(), shown.find());
    assertEquals(ratio, Double.parseDouble(shown.group(1).replace(",", "")) * (shown.group(2).isEmpty() ? 1 : 1000), ratio / 1000);
  }

  /**
   * The scale bar steps down 1-2-5 from a thousand big units until it fits a 3.5th of the shorter
   * side; at zoom 10 and 50N that is 10 km, or 5 miles.
   */
  @Test
  public void scaleBarShowsRoundDistancesThatFit() {
    map.moveToLocationAnimated(new AltitudePoint(10.0, 50.0), MapCanvasView.SOURCE_USER, 0L);
    map.setScaleValue(ZoomResolutions.resolutionAt(10));
    Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
    ScaleCalculator scales = new ScaleCalculator(map);

    double[] metric = scales.computeScale(canvas, new MetricDistanceUnit(), false).clone();
    assertEquals(10000.0, metric[0], 1e-6);
    assertTrue(metric[1] <= 480 / 3.5 && metric[1] > 480 / 3.5 / 2.5);

    double[] imperial = scales.computeScale(canvas, new ImperialDistanceUnit(), false);
    assertEquals(5 * 5280 * 0.3048, imperial[0], 1e-6);
    assertTrue(imperial[1] <= 480 / 3.5 && imperial[1] > 480 / 3.5 / 2.5);
  }
}
