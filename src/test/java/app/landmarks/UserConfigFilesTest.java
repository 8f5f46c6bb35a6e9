package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J6: the user's settings, coordinate systems and datum files are read when the app starts. */
@RunWith(RobolectricTestRunner.class)
public class UserConfigFilesTest {
  private static final String WGS84 = "GEOGCS[\"WGS 84\",DATUM[\"WGS_1984\",SPHEROID[\"WGS 84\",6378137,298.257223563]],"
      + "PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433]]";
  private Context context;
  private File folder;

  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    AppEnvironment.init(context, new NoOpProgress(), "offlinemaps", context.getPackageName());
    folder = new File(AppEnvironment.paths.getAppFolder());
    folder.mkdirs();
  }

  @Test
  public void userFilesAreReadAtTheStart() throws Exception {
    write("user_settings.conf", "core.submenu.force_exit_button=true\n");
    write("user_crs.conf", "# my systems\nEPSG:990001 " + WGS84 + "\nnospace\n");
    new File(folder, "cs").mkdirs();
    write("cs/epsg_990002.cs", WGS84);

    AppBootstrap.init(context, new NoOpProgress(), "offlinemaps", context.getPackageName());

    assertTrue(AppEnvironment.registry.getBoolean("core.submenu.force_exit_button", false));
    assertNotNull(CrsRegistry.getCrs("EPSG:990001"));
    assertNotNull(LocationFormats.findFormatById("I_EPSG:990002"));
    try {
      CrsRegistry.getCrs("nospace");
      fail("a line without a definition registers nothing");
    } catch (WktParseException expected) {
    }
  }

  @Test
  public void aMissingSettingsFileIsCreatedAndABrokenDatumIsSkipped() throws Exception {
    File settings = new File(folder, "user_settings.conf");
    settings.delete();
    new File(folder, "cs").mkdirs();
    write("cs/bad_1.cs", "GEOGCS[");
    write("cs/epsg_990003.cs", WGS84);

    AppBootstrap.init(context, new NoOpProgress(), "offlinemaps", context.getPackageName());

    assertTrue(settings.exists());
    assertEquals(0, settings.length());
    assertTrue(LocationFormats.findFormatById("I_BAD:1") == null);
    assertNotNull(LocationFormats.findFormatById("I_EPSG:990003"));
  }

  private void write(String name, String text) throws Exception {
    Files.write(new File(folder, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
  }
}
