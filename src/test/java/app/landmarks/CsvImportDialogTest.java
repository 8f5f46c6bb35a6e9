package app.landmarks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J49: the columns that ImportDialog works out from a CSV file's header row (the import itself runs in CsvImportTest). */
@RunWith(RobolectricTestRunner.class)
public class CsvImportDialogTest {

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

  /** Opens the dialog as CsvTsvFileHandler does, waits for the preview thread and presses OK. */
  private ImportDialog open(File csv) throws Exception {
    PlaceDescriptor folder = new FileItem(null, new FileEntry(tmp.getRoot().getPath() + "/"));
    ImportDialog dialog = new ImportDialog(context, "CSV", LocalFile.forFile(csv), folder, null, null);
    // the preview is read on the "PreviewLoader" thread and handed back to the main looper
    for (int i = 0; i < 60 && dialog.buttons.isEmpty(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    dialog.onClick(null, DialogInterface.BUTTON_POSITIVE);
    return dialog;
  }

  @Test
  public void unknownHeaderNamesKeepTheDescriptionType() throws Exception {
    File csv = LandmarkFilesFixture.write(tmp.getRoot(), "odd.csv", "x-coord,Notes,time_stamp\n1,a,2\n");
    ImportOptions2 options = open(csv).getOptions();
    // "x-coord" and "Notes" match no field name; "time_stamp" loses its separator and is a time
    assertArrayEquals(new FieldType[] {FieldType.DESC, FieldType.DESC, FieldType.TIME}, options.fields);
  }

  @Test
  public void fileWithoutTwoColumnsLeavesNoFieldsToImport() throws Exception {
    File csv = LandmarkFilesFixture.write(tmp.getRoot(), "one.csv", "single\nrows\n");
    assertEquals(0, open(csv).getOptions().fields.length);
  }
}
