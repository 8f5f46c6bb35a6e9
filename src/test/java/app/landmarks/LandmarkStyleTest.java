package app.landmarks;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A landmark's style (its colour or icon tag) resolved and painted on the map canvas. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LandmarkStyleTest {

  private MapCanvasView map;
  private Bitmap bitmap;
  private Canvas canvas;
  private LandmarkPainter2 painter;
  private MarkerStyle style;

  @Before
  public void openMap() {
    Context context = RuntimeEnvironment.getApplication();
    ResourceStrings.setContext(context);
    ResourceHelper.setContext(context);
    AppResources.setContext(context);
    map = new MapCanvasView(context, new GeoPoint(7.25, 46.5));
    map.onViewInitialized(new IntPoint(480, 800));
    bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    canvas = new Canvas(bitmap);
    LandmarkPainterSettings settings = new LandmarkPainterSettings();
    // sizes come from the stored settings, as when the landmarks module starts
    settings.loadSettings(new PrefStore());
    painter = new LandmarkPainter2(settings);
    style = new MarkerStyle(settings);
    style.setColor(0xff0000ff);
  }

  /** Paints the waypoint as the map layer does and returns the colour where it lands. */
  private int paint(Feature waypoint) {
    MapProjection window = map.getRenderer();
    map.getRenderer().refresh();
    painter.drawLandmark(window, canvas, waypoint, style);
    DoublePoint at = window.projectTo(waypoint.getLocation(), new DoublePoint());
    return bitmap.getPixel((int) Math.round(at.getX()), (int) Math.round(at.getY()));
  }

  private static Feature hut(String key, String value) {
    Feature hut = new Feature(new AltitudePoint(7.25, 46.5), new Extensions("Hut"));
    if (key != null) hut.getExtensions().putString(key, value);
    return hut;
  }

  @Test
  public void colourTagOverridesTheLayerColour() {
    assertEquals(0xffff0000, paint(hut("color", "#ff0000")));
  }

  @Test
  public void withoutStyleTheLayerColourIsUsed() {
    assertEquals(0xff0000ff, paint(hut(null, null)));
  }

  @Test
  public void iconTagDrawsTheRegisteredSymbol() {
    LandmarkSymbols.registerSymbols();
    // the placeholder alpine hut symbol is a triangle filled #2de577; its middle sits on the point
    assertEquals(0xff2de577, paint(hut("icon", "alpinehut")));
  }

  @Test
  public void unreadableColourFallsBackToTheLayerColour() {
    assertEquals(0xff0000ff, paint(hut("color", "not a colour")));
  }

  /** D5: a drawn track without a colour of its own takes a new default display colour at its next draw. */
  @Test
  public void aDrawnTrackTakesANewDefaultColour() throws Exception {
    LandmarksPlugin plugin = AppStarter.core(AppStarter.start(new android.content.Intent(android.content.Intent.ACTION_MAIN))).getNavigator().getModuleByClass(LandmarksPlugin.class);
    Track walk = new Track(new Extensions("Ridge Walk"));
    walk.addNode(new AltitudePoint(7.2, 46.5));
    walk.addNode(new AltitudePoint(7.3, 46.5));
    RouteItem item = RouteItem.obtain(plugin.getDisplay(), walk);
    map.setScaleValue(ZoomResolutions.resolutionAt(12));
    map.getRenderer().refresh();
    item.draw(map.getRenderer(), canvas);
    PrefStore prefs = new PrefStore();
    prefs.putInt("Lds_Def_Disp_Col", 0xff00ff00);
    plugin.getWaypoints().applyChangedSetting(prefs, "Lds_Def_Disp_Col");
    item.draw(map.getRenderer(), canvas);
    DoublePoint at = map.getRenderer().projectTo(new AltitudePoint(7.25, 46.5), new DoublePoint());
    assertEquals(0xff00ff00, bitmap.getPixel((int) Math.round(at.getX()), (int) Math.round(at.getY())));
  }
}
