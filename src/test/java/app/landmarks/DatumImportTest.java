package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import server.AppServer;

/**
 * J34: a coordinate system imported by its EPSG code: the import dialog fetches its WKT from the
 * app's server (the stand-in), stores it in the data folder's cs/ and hands a format on.
 */
@RunWith(RobolectricTestRunner.class)
public class DatumImportTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private static final String UTM32N = "PROJCS[\"WGS 84 / UTM zone 32N\",GEOGCS[\"WGS 84\",DATUM[\"WGS_1984\","
      + "SPHEROID[\"WGS 84\",6378137,298.257223563]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433]],"
      + "PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",9],"
      + "PARAMETER[\"scale_factor\",0.9996],PARAMETER[\"false_easting\",500000],PARAMETER[\"false_northing\",0],"
      + "UNIT[\"metre\",1]]";

  private static EditText findEdit(View view) {
    if (view instanceof EditText) return (EditText) view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        EditText found = findEdit(((ViewGroup) view).getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }

  @Test
  public void anEpsgCodeIsFetchedStoredAndBecomesAFormat() throws Exception {
    File data = folder.newFolder("data");
    new File(data, "cs").mkdirs();
    Files.write(new File(data, "cs/epsg_32632.wkt").toPath(), UTM32N.getBytes(StandardCharsets.UTF_8));
    AppServer server = new AppServer(0, data).start();
    try {
      OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
      AppEnvironment.registry.put("core.services.url", "http://127.0.0.1:" + server.getPort());
      File stored = new File(AppEnvironment.paths.getDatastorePath(true) + "cs/EPSG_32632.CS");
      stored.delete();
      final LocationFormat[] imported = new LocationFormat[1];
      new DatumImportDialog(activity, format -> imported[0] = format).show();
      shadowOf(Looper.getMainLooper()).idle();
      AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
      findEdit(dialog.getWindow().getDecorView()).setText("32632");
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      long end = System.currentTimeMillis() + 20_000;
      while (imported[0] == null && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
      }

      assertNotNull(imported[0]);
      assertTrue(stored.isFile());
      assertEquals(UTM32N, new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
    } finally {
      server.stop();
    }
  }
}
