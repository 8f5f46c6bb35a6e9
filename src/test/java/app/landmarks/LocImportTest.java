package app.landmarks;

import static org.junit.Assert.assertEquals;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J51: a LOC file; one waypoint gives a .wpt, several give a .set beside it. */
@RunWith(RobolectricTestRunner.class)
public class LocImportTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void importsWaypointsWithNamesTypesAndLinks() throws Exception {
    File loc = LandmarkFilesFixture.write(tmp.getRoot(), "caches.loc",
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<loc version=\"1.0\" src=\"test\">\n"
            + "<waypoint><name id=\"GC1\"><![CDATA[Cache &amp; one]]></name><coord lat=\"46.5\" lon=\"7.25\"/>"
            + "<type>Geocache</type><link text=\"Details\">http://localhost/gc1</link></waypoint>\n"
            + "<waypoint><name id=\"GC2\">Cache two</name><coord lat=\"46.6\" lon=\"7.3\"/></waypoint>\n"
            + "<waypoint><name id=\"GC3\">No position</name></waypoint>\n"
            + "</loc>\n");
    LocFileHandler importer = new LocFileHandler(LandmarkFilesFixture.CREATOR, new ParserOptions());
    File target = importer.resolveFile(LocalFile.forFile(loc), new FileEntry(tmp.getRoot().getPath() + "/"));
    BaseEntry written = importer.importLocFile(LocalFile.forFile(loc), target, new NoOpProgress());

    assertEquals("caches.loc.set", written.getFile().getName());
    PolygonData set = ((WaypointEntry) FormatRegistry.loadDetected(written.getFile())).getWaypointSet();
    assertEquals(2, set.size());
    Feature first = set.featureAt(0);
    assertEquals("Cache & one", first.getName());
    assertEquals("GC1", first.getTagMap().getValue("id"));
    assertEquals("Geocache", first.getTagMap().getValue("icon"));
    assertEquals("http://localhost/gc1", first.getTagMap().getValue("url"));
    assertEquals(7.3, set.featureAt(1).getNodeRef().getLongitude(), 1e-6);
  }
}
