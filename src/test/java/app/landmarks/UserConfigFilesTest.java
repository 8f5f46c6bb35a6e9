package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J6: the user's config files are read at start: user_settings.conf into the registry, each line
 * of user_crs.conf as a coordinate system, and each cs/*.cs file as imported location formats.
 */
@RunWith(RobolectricTestRunner.class)
public class UserConfigFilesTest {
	private static final String WGS84 = "GEOGCS[\"WGS 84\",DATUM[\"WGS_1984\",SPHEROID[\"WGS 84\",6378137,298.257223563]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433]]";

	/** The files would be read by every later start. */
	@After
	public void removeTheFiles() {
		String folder = AppEnvironment.paths.getAppFolder();
		new File(folder, "user_settings.conf").delete();
		new File(folder, "user_crs.conf").delete();
		new File(folder, "cs/user_7002.cs").delete();
		new File(folder, "cs/broken_7003.cs").delete();
	}

	@Test
	public void settingsCoordinateSystemsAndImportedDatumsAreLoadedAtStart() throws Exception {
		// A first start makes the app folder; the files are read by the next.
		AppStarter.start(new Intent(Intent.ACTION_MAIN));
		String folder = AppEnvironment.paths.getAppFolder();
		new File(folder, "cs").mkdirs();
		write(new File(folder, "user_settings.conf"), "core.test.user_value=42\ncore.custom_location_printer=dms,EPSG:4326\n");
		write(new File(folder, "user_crs.conf"), "# a comment\nUSER:7001 " + WGS84 + "\n");
		write(new File(folder, "cs/user_7002.cs"), WGS84);

		AppStarter.start(new Intent(Intent.ACTION_MAIN));

		assertEquals(42, AppEnvironment.registry.getLong("core.test.user_value", 0));
		assertNotNull(CrsRegistry.getCrs("USER:7001"));
		assertNotNull(LocationFormats.findFormatById("I_USER:7002"));
		assertNotNull(LocationFormats.findFormatById("I_USER:7002_DMS"));
		LocationFormat custom = LocationFormats.findFormatById("C_0");
		assertNotNull(custom);
		assertTrue(custom.hasParser());
	}

	/** An unreadable user_settings.conf (a folder), a malformed user_crs.conf line and a malformed cs file are skipped: the app starts and reads the rest. */
	@Test
	public void unreadableAndMalformedFilesAreSkipped() throws Exception {
		AppStarter.start(new Intent(Intent.ACTION_MAIN));
		String folder = AppEnvironment.paths.getAppFolder();
		new File(folder, "cs").mkdirs();
		new File(folder, "user_settings.conf").mkdirs();
		write(new File(folder, "user_crs.conf"), "NOSPACE\nUSER:7004 not a definition\nUSER:7001 " + WGS84 + "\n");
		write(new File(folder, "cs/broken_7003.cs"), "GEOGCS[\"broken\",DATUM[");
		write(new File(folder, "cs/user_7002.cs"), WGS84);

		OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));

		assertSame(activity.getRootView(), AppStarter.content(activity));
		assertNotNull(CrsRegistry.getCrs("USER:7001"));
		try {
			CrsRegistry.getCrs("USER:7004");
			fail("a malformed definition gives no coordinate system");
		} catch (WktParseException expected) {
		}
		assertNull(LocationFormats.findFormatById("I_BROKEN:7003"));
		assertNotNull(LocationFormats.findFormatById("I_USER:7002"));
	}

	private static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
