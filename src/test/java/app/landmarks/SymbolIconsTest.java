package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Landmark symbols: a symbol that the started app registers drawn from its SVG resource as the map draws icons, and the SVG rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SymbolIconsTest {

  @Before
  public void setUp() {
    Context context = RuntimeEnvironment.getApplication();
    ResourceStrings.setContext(context);
    AppResources.setContext(context);
  }

  private static Picture svg(String text, int color) throws Exception {
    return IconRegistry.parseSvg("test.svg", new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), color);
  }

  private static Bitmap draw(Picture picture) {
    Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
    new Canvas(bitmap).drawPicture(picture, new Rect(0, 0, picture.getWidth(), picture.getHeight()));
    return bitmap;
  }

  @Test
  public void registeredSymbolIsDrawnFromItsSvg() throws Exception {
    // the landmarks module registers the symbols as the app starts
    AppStarter.start(new Intent(Intent.ACTION_MAIN));
    // icon names are looked up without regard to case, as a landmark's "icon" tag gives them
    Icon hut = IconRegistry.getIconSource("Alpinehut");
    assertNotNull(hut);
    Bitmap bitmap = hut.getBitmap(48);
    assertEquals(48, bitmap.getWidth());
    // the placeholder symbol is a triangle filled #2de577 on a 24 x 24 view box
    assertEquals(0xff2de577, bitmap.getPixel(24, 36));
    // outside the triangle the fill does not reach
    assertNotEquals(0xff2de577, bitmap.getPixel(2, 4));
  }

  @Test
  public void blackIsDrawnInTheIconColourAndGroupsPassTheirStyleOn() throws Exception {
    String text = "<svg width=\"20\" height=\"10\" viewBox=\"0 0 10 5\">"
        + "<rect x=\"0\" y=\"0\" width=\"5\" height=\"5\" fill=\"#000000\"/>"
        + "<g fill=\"#0000ff\" transform=\"translate(5,0)\"><path d=\"M0 0 h5 v5 h-5 z\"/></g></svg>";
    Bitmap red = draw(svg(text, 0xffff0000));
    assertEquals(20, red.getWidth());
    assertEquals(0xffff0000, red.getPixel(4, 5));
    assertEquals(0xff0000ff, red.getPixel(15, 5));

    // size 0 loads the picture as it is
    Bitmap plain = draw(svg(text, 0));
    assertEquals(0xff000000, plain.getPixel(4, 5));
  }

  @Test
  public void strokeOnlyShapesAndUnfilledLinesLeaveTheInsideEmpty() throws Exception {
    Bitmap bitmap = draw(svg("<svg width=\"20\" height=\"20\">"
        + "<polyline points=\"2,2 18,2 18,18\" stroke=\"#ff0000\" stroke-width=\"2\"/>"
        + "<circle cx=\"10\" cy=\"10\" r=\"4\" fill=\"none\" stroke=\"#00ff00\" stroke-width=\"2\"/></svg>", 0));
    assertEquals(0xffff0000, bitmap.getPixel(10, 2));
    assertEquals(0xff00ff00, bitmap.getPixel(13, 10));
    // neither the polyline nor the unfilled circle paints its inside
    assertEquals(0, bitmap.getPixel(10, 10));
    assertEquals(0, bitmap.getPixel(15, 5));
  }

  @Test
  public void inputThatIsNoMarkupGivesNoPicture() throws Exception {
    assertNull(svg("GIF89a", 0));
  }
}
