/*
 * Writes LOC XML files into a temporary folder and opens each through OpenedFiles, naming the file
 * the import should produce. Each test then waits for the dialog offering Browse, loads the
 * produced file by format detection and checks its waypoints. The settledMenus rule from
 * OpenedFiles wraps each test.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J51: a LOC file opened in the app; its waypoints become a .set in the import folder. */
@RunWith(RobolectricTestRunner.class)
public class LocImportTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  @Rule public TestRule menus = OpenedFiles.settledMenus();

  @Test
  public void anOpenedLocFileIsImportedWithNamesTypesAndLinks() throws Exception {
    // There are three waypoints, and the third has no coord element: the size of 2 below shows it
    // is left out. The first name is a CDATA section holding an escaped ampersand, which the
    // assertion expects as a plain &.
    File loc = LandmarkFilesFixture.write(tmp.getRoot(), "caches.loc",
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<loc version=\"1.0\" src=\"test\">\n"
            + "<waypoint><name id=\"GC1\"><![CDATA[Cache &amp; one]]></name><coord lat=\"46.5\" lon=\"7.25\"/>"
            + "<type>Geocache</type><link text=\"Details\">http://localhost/gc1</link></waypoint>\n"
            + "<waypoint><name id=\"GC2\">Cache two</name><coord lat=\"46.6\" lon=\"7.3\"/></waypoint>\n"
            + "<waypoint><name id=\"GC3\">No position</name></waypoint>\n"
            + "</loc>\n");
    File target = OpenedFiles.open(loc, "caches.loc.set");
    // Waiting for the Browse text keeps the load below from running before the import has shown
    // its dialog.
    OpenedFiles.awaitDialogText(ResourceStrings.getString(StringIds.core_button_browse));

    PolygonData set = ((WaypointEntry) FormatRegistry.loadDetected(LocalFile.forFile(target))).getWaypointSet();
    assertEquals(2, set.size());
    Feature first = set.featureAt(0);
    assertEquals("Cache & one", first.getName());
    // The name's id attribute, the type element and the link element are read back under the tags
    // id, icon and url.
    assertEquals("GC1", first.getTagMap().getValue("id"));
    assertEquals("Geocache", first.getTagMap().getValue("icon"));
    assertEquals("http://localhost/gc1", first.getTagMap().getValue("url"));
    // The second waypoint's lon attribute of 7.3 becomes its longitude, within 1e-6.
    assertEquals(7.3, set.featureAt(1).getNodeRef().getLongitude(), 1e-6);
  }

  @Test
  public void anAposEntityInANameBecomesAnApostrophe() throws Exception {
    File loc = LandmarkFilesFixture.write(tmp.getRoot(), "hut.loc",
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<loc version=\"1.0\"><waypoint><name id=\"GC4\"><![CDATA[Joe&apos;s hut]]></name>"
            + "<coord lat=\"46.5\" lon=\"7.25\"/></waypoint></loc>\n");
    // Here the target name ends in .wpt, and the result is read back as a single WptEntry rather
    // than as a set.
    File target = OpenedFiles.open(loc, "hut.loc.wpt");
    OpenedFiles.awaitDialogText(ResourceStrings.getString(StringIds.core_button_browse));
    assertEquals("Joe's hut", ((WptEntry) FormatRegistry.loadDetected(LocalFile.forFile(target))).getWaypoint().getName());
  }
}
