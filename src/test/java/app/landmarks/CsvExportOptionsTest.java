package app.landmarks;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.DialogInterface;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J54: the columns that the CSV export options dialog checks for a set whose points have only
 * positions (a set with elevations and times is exported from the started app in LandmarkExportTest).
 */
@RunWith(RobolectricTestRunner.class)
public class CsvExportOptionsTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private Context context;

  @Before
  public void setUp() throws Exception {
    context = RuntimeEnvironment.getApplication();
    ResourceStrings.setContext(context);
    Services.init(context);
    // the WGS84 degree format the dialog starts with, registered as AppBootstrap does at the start
    if (LocationFormats.findFormatById("Wgs84_Deg") == null)
      LocationFormats.addLoadedFormat(Wgs84Formats.degreeFormat(ResourceStrings.getString(StringResourceIds.settings_display_location_wgs84_degree)));
  }

  /** Opens the dialog as the CSV export menu does, presses OK and writes the set with its options. */
  private String[] export(PolygonData set) throws Exception {
    MetadataOptionsDialog dialog = new MetadataOptionsDialog(context, set, new GeoPoint(7.25, 46.5), ';', "CSV", null);
    dialog.onClick(null, DialogInterface.BUTTON_POSITIVE);
    File out = tmp.newFile();
    new CsvWriter(out, dialog.getOptions()).write(set);
    return new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8).split("\n");
  }

  @Test
  public void plainPositionsGiveOnlyLongitudeAndLatitude() throws Exception {
    PolygonData set = new PolygonData(new Extensions("Huts"));
    set.add(new Feature(new AltitudePoint(7.25, 46.5), new Extensions("Hut")));
    String[] lines = export(set);
    assertEquals("longitude; latitude", lines[0]);
    assertEquals(2, lines.length);
  }
}
