package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J49: a TSV file opened in the app shows the import dialog (tab delimiter from the name, columns
 * from the header row); its OK writes a waypoint set (.set) into the import folder.
 */
@RunWith(RobolectricTestRunner.class)
public class CsvImportTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  @Rule public TestRule menus = OpenedFiles.settledMenus();

  @Test
  public void anOpenedTsvIsImportedAsASetAndARowWithoutPositionIsSkipped() throws Exception {
    File tsv = LandmarkFilesFixture.write(tmp.getRoot(), "points.tsv",
        "Name\tLat\tLon\tEle\tCmt\n"
            + "Hut\t46.5\t7.25\t1200\topen\n"
            + "Lake\t46.6\t7.3\t900\t\n"
            + "Nowhere\t\t7.4\t0\tno latitude\n");
    File target = OpenedFiles.open(tsv, "points.tsv.set");
    // the dialog previews the first row under the header's names
    List<String> texts = OpenedFiles.awaitDialogText("\"Hut\"");
    assertTrue(texts.toString(), texts.contains("Cmt"));
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    OpenedFiles.awaitDialogText(ResourceStrings.getString(StringIds.core_button_browse));

    // the written .set is read back through the app's own format detection
    PolygonData set = ((WaypointEntry) FormatRegistry.loadDetected(LocalFile.forFile(target))).getWaypointSet();
    assertEquals(2, set.size());
    Feature hut = set.featureAt(0);
    assertEquals("Hut", hut.getName());
    assertEquals(46.5, hut.getNodeRef().getLatitude(), 1e-6);
    assertEquals(7.25, hut.getNodeRef().getLongitude(), 1e-6);
    assertEquals("open", hut.getTagMap().getValue("comment"));
    // the elevation column is read as heights above the EGM96 geoid
    assertEquals(1200f, hut.getNodeRef().getAltitudeWithGeoid(), 0.01f);
    assertEquals("Lake", set.featureAt(1).getName());
  }

  @Test
  public void pressureAndAccuracyColumnsKeepTheirValues() throws Exception {
    File tsv = LandmarkFilesFixture.write(tmp.getRoot(), "baro.tsv",
        "Name\tLat\tLon\tPressure\tAccuracy\n" + "Hut\t46.5\t7.25\t1013.25\t4.2\n");
    File target = OpenedFiles.open(tsv, "baro.tsv.set");
    OpenedFiles.awaitDialogText("\"Hut\"");
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    OpenedFiles.awaitDialogText(ResourceStrings.getString(StringIds.core_button_browse));

    Feature hut = ((WaypointEntry) FormatRegistry.loadDetected(LocalFile.forFile(target))).getWaypointSet().featureAt(0);
    // shown as the export columns show them; the accuracy is rounded up to whole metres
    assertEquals("1013.25", new PressureColumn().getValue(hut));
    assertEquals("5", new AccuracyColumn().getValue(hut));
  }
}
