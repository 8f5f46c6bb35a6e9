/*
 * Writes small AQX documents into a temporary folder and loads them as the app does, through
 * DocumentFormats.detect and readAll. The tests check the tile URLs that each level's buildUrl
 * produces from its expressions and {$...} tokens. They also check that a file not detected as AQX
 * yields null and that a malformed expression makes loading throw ConfigException.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Custom online maps: an AQX file read as the loader reads it, its expressions giving the tile addresses. */
@RunWith(RobolectricTestRunner.class)
public class CustomMapsTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Wraps `body` in the XML declaration and an aqx root named "Test maps", so each test supplies
   * only its source elements.
   */
  private File aqx(String name, String body) throws Exception {
    File f = tmp.newFile(name);
    FileOutputStream out = new FileOutputStream(f);
    out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<aqx version=\"1\"><name>Test maps</name>" + body + "</aqx>").getBytes("UTF-8"));
    out.close();
    return f;
  }

  @Test
  public void aqxExpressionsGiveTheTileAddresses() throws Exception {
    // z="1,3" yields two layers: index 0 serves zoom 1 and index 1 serves zoom 3, as the asserts
    // below show.
    File f = aqx("test.aqx", "<source id=\"exp\"><name>Quad map</name>"
        + "<level z=\"1,3\"><projection-name>mercator</projection-name>"
        + "<expression set=\"key\" type=\"str\">quadtree(x, y, z)</expression>"
        + "<expression set=\"n\" type=\"int\">z * 2 + x * 10 + sin(0)</expression>"
        + "<server>http://localhost:8808/tiles/{$key}/{$n}.png</server>"
        + "</level></source>");

    TileProvider maps = DocumentFormats.detect(f, AppEnvironment.agent.getCreatorInfo()).readAll();
    TileSource2 map = maps.getSource(0);
    assertEquals("Quad map", map.getName());
    assertEquals(2, map.getLayerCount());
    // For x=3, y=5 at z=3: n = 3*2 + 3*10 + sin(0) = 36. The quadtree digits, read from the high
    // bit, are (y bit 4 → 2), (x bit 2 → 1), (x and y bit 1 → 3), giving "213".
    assertEquals("http://localhost:8808/tiles/213/36.png", map.getLayer(1).buildUrl(3, 5));
    // For x=1, y=0 at z=1: n = 1*2 + 1*10 = 12, and the one quadtree digit is 1 because only the x
    // bit is set.
    assertEquals("http://localhost:8808/tiles/1/12.png", map.getLayer(0).buildUrl(1, 0));
  }

  @Test
  public void adjacentParamTokensAreBothReplaced() throws Exception {
    // Registers the two named parameters that {$param:...} looks up when the URL is built.
    ParamTileUrl.setParam("test-dir", "tiles/", true);
    ParamTileUrl.setParam("test-name", "topo", true);
    File f = aqx("param.aqx", "<source id=\"prm\"><name>Param map</name>"
        + "<level z=\"2\"><projection-name>mercator</projection-name>"
        + "<server>http://localhost:8808/{$param:test-dir}{$param:test-name}/{$z}/{$x}/{$y}.png</server>"
        + "</level></source>");

    TileSource2 map = DocumentFormats.detect(f, AppEnvironment.agent.getCreatorInfo()).readAll().getSource(0);
    // Both adjacent tokens must be replaced, giving tiles/ followed by topo, with z=2, x=1, y=3
    // filled in.
    assertEquals("http://localhost:8808/tiles/topo/2/1/3.png", map.getLayer(0).buildUrl(1, 3));
  }

  @Test
  public void onlyAqxFilesAreReadAndBadExpressionsAreRefused() throws Exception {
    // An empty file named maps.xml is not detected as any format, so detect returns null instead
    // of a reader.
    assertNull(DocumentFormats.detect(tmp.newFile("maps.xml"), AppEnvironment.agent.getCreatorInfo()));

    File bad = aqx("bad.aqx", "<source id=\"bad\"><level z=\"1\"><projection-name>mercator</projection-name>"
        + "<expression set=\"key\">quadtree(x, y</expression></level></source>");
    // The call is left unclosed ("quadtree(x, y"), so readAll must throw ConfigException; reaching
    // fail means the bad level loaded.
    try {
      DocumentFormats.detect(bad, AppEnvironment.agent.getCreatorInfo()).readAll();
      fail("an unclosed call must not load");
    } catch (ConfigException expected) {
    }
  }
}
