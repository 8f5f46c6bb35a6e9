/*
 * Checks that reading a .map header yields options with the map's name, the header's version
 * number, the image file found in the .map's own folder and the coordinate system matching the
 * header's datum name.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J18: an OziExplorer .map header read by OziMapReader: name, image beside it, and the OziExplorer datum name. */
@RunWith(RobolectricTestRunner.class)
public class OziMapFileTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Builds a small .map text from the given first line and datum name, then thirty empty
   * calibration point lines and the projection setup line, and writes it as ISO-8859-1 with CRLF
   * line ends; the third line names the image by an absolute Windows path.
   */
  private File map(String first, String datum) throws Exception {
    StringBuilder text = new StringBuilder(first + "\r\nTest plan\r\nC:\\maps\\plan.png\r\n1 ,Map Code,\r\n"
        + datum + ",WGS 84,   0.0000,   0.0000,WGS 84\r\nReserved 1\r\nReserved 2\r\nMagnetic Variation,,,E\r\n"
        + "Map Projection,Latitude/Longitude,PolyCal,No,AutoCalOnly,No,BSBUseWPX,No\r\n");
    for (int i = 1; i <= 30; i++) {
      text.append(String.format("Point%02d,xy,     ,     ,in, deg,    ,        ,N,    ,        ,E, grid,   ,           ,           ,N\r\n", i));
    }
    text.append("Projection Setup,,,,,,,,,,\r\n");
    File f = tmp.newFile("plan.map");
    FileOutputStream out = new FileOutputStream(f);
    out.write(text.toString().getBytes("ISO-8859-1"));
    out.close();
    return f;
  }

  @Test
  public void readsNameImageBesideTheFileAndTheOziDatumName() throws Exception {
    // The image is created beside plan.map with the same file name as the header's path ends in,
    // so the expected data file is this one rather than the path in the header.
    File image = tmp.newFile("plan.png");
    OzfOptions options = new OziMapReader().readMap(map("OziExplorer Map Data File Version 2.2", "European 1950"));
    assertEquals("Test plan", options.getMetadata().getString("name"));
    assertEquals("2.2", options.getMetadata().getString("version"));
    assertEquals(image.getAbsolutePath(), options.getDataFile().getAbsolutePath());
    // assertSame: the datum must be the very instance the registry returns for that code, not just
    // an equal one.
    assertSame(CrsRegistry.getCrs("EPSG:4230"), options.getDatum());
  }

}
