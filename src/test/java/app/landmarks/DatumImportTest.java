/*
 * Drives the position menu's location format dialog to import a coordinate system by the EPSG code
 * 32632, then checks the result. A local server is given a data folder whose cs/epsg_32632.wkt
 * holds the UTM32N text. The test clicks through the menu item, the dialog's neutral button and
 * the code field. It then waits until the app has written that text to the datastore's
 * cs/EPSG_32632.CS and put a format naming 32632 into the Core_Loc setting.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import server.AppServer;

/**
 * J34: a coordinate system imported by its EPSG code from the location format dialog of the
 * position menu: its WKT comes from the app's server (the stand-in), is stored in the data
 * folder's cs/ and becomes the primary location format.
 */
@RunWith(RobolectricTestRunner.class)
public class DatumImportTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  @Rule public TestRule menus = OpenedFiles.settledMenus();

  /**
   * The well-known WKT of WGS 84 / UTM zone 32N; after a UTF-8 round trip the stored file must
   * equal it exactly.
   */
  private static final String UTM32N = "PROJCS[\"WGS 84 / UTM zone 32N\",GEOGCS[\"WGS 84\",DATUM[\"WGS_1984\","
      + "SPHEROID[\"WGS 84\",6378137,298.257223563]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433]],"
      + "PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",9],"
      + "PARAMETER[\"scale_factor\",0.9996],PARAMETER[\"false_easting\",500000],PARAMETER[\"false_northing\",0],"
      + "UNIT[\"metre\",1]]";

  @Test
  public void anEpsgCodeIsFetchedStoredAndBecomesThePrimaryFormat() throws Exception {
    File data = folder.newFolder("data");
    new File(data, "cs").mkdirs();
    Files.write(new File(data, "cs/epsg_32632.wkt").toPath(), UTM32N.getBytes(StandardCharsets.UTF_8));
    AppServer server = new AppServer(0, data).start();
    try {
      OfflineMapsActivity activity = ServerStart.start(server.getPort());
      CoreBuilder core = AppStarter.core(activity);
      File stored = new File(AppEnvironment.paths.getDatastorePath(true) + "cs/EPSG_32632.CS");
      // Removed first so that a file left by an earlier run cannot satisfy the isFile check.
      stored.delete();

      // the position menu's "location format" entry, then the format dialog's import button
      MenuPanel panel = core.getViewport().getPositionController();
      UserMenuItem item = (UserMenuItem) EventDispatcher.fireForResult(core.getViewport().getViewport().getEvents().itemRequest, panel, Integer.valueOf(StringUtils.packChars("SLFP")), new PrefStore());
      ((IconMenuItem) item.getMenuItem()).click(panel, null);
      // Runs the queued main-thread work so that the click's dialog exists before it is looked up.
      shadowOf(Looper.getMainLooper()).idle();
      ShadowDialog.getLatestDialog().findViewById(android.R.id.button3).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
      ServerStart.findAll(dialog.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>()).get(0).setText("32632");
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

      // The import finishes off the calling thread, so the file and the setting are polled rather
      // than checked once.
      assertTrue(ServerStart.await(() -> stored.isFile() && core.getSettings().getPrefStore().getStringOr("Core_Loc", "").contains("32632")));
      assertEquals(UTM32N, new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
      assertNotNull(LocationFormats.findFormatById(core.getSettings().getPrefStore().getStringOr("Core_Loc", null)));
    } finally {
      // Runs even when an assertion fails, so the server stops and the next test does not start
      // from this test's settings.
      server.stop();
      ServerStart.clearSettings();
    }
  }
}
