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

/** The grids drawn over a map tile for the coordinate system of the location format. */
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
