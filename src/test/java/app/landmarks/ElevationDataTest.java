package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.GraphicsMode;
import server.AppServer;

/**
 * J32 from the start: the altitude at the map centre comes from a local SRTM .hgt file of the
 * workspace's dem folder, between its samples; with downloads turned on in the maps menu, a
 * missing DEM chunk is fetched from the app's server (the stand-in) and stored, until the
 * elevation place's menu clears it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ElevationDataTest {
	@Rule public TemporaryFolder folder = new TemporaryFolder();

	private AppServer server;
	private File dem;

	/** N45E006.hgt, 3 arc-seconds: the sample at column c, r rows up from the south edge, is 100 + c + 3 r metres. */
	private static void writeHgt(File file) throws Exception {
		OutputStream out = new java.io.BufferedOutputStream(new FileOutputStream(file));
		byte[] row = new byte[2 * 1201];
		for (int r = 1200; r >= 0; r--) {
			for (int c = 0; c < 1201; c++) {
				int value = 100 + c + 3 * r;
				row[2 * c] = (byte) (value >> 8);
				row[2 * c + 1] = (byte) value;
			}
			out.write(row);
		}
		out.close();
	}

	private static void clear(File folder) {
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) file.delete();
		}
	}

	@Before
	public void setUp() throws Exception {
		File data = folder.newFolder("data");
		new File(data, "dem").mkdirs();
		// the chunk of 7.1 to 7.2 E, 45.2 to 45.3 N: 812 m
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream chunk = new DataOutputStream(body);
		for (int value : new int[] {1, 16, 0, 0, 812, 812, 0, 0}) chunk.writeShort(value);
		Files.write(new File(data, "dem/71_452").toPath(), body.toByteArray());
		server = new AppServer(0, data).start();
		dem = new File(ServerStart.settingsFile().getParentFile(), "dem");
		dem.mkdirs();
		clear(dem);
		writeHgt(new File(dem, "N45E006.hgt"));
	}

	@After
	public void tearDown() {
		server.stop();
		ServerStart.clearSettings();
		clear(dem);
	}

	@Test
	public void theCentreAltitudeComesFromLocalAndDownloadedData() throws Exception {
		OfflineMapsActivity activity = ServerStart.start(server.getPort());
		CoreBuilder core = AppStarter.core(activity);
		MapCanvasView map = core.getViewport().getMapNavigation();

		// 6.5 E is column 600, 45.25 N is 300 rows up
		map.moveToLocation(new GeoPoint(6.5, 45.25), null);
		ServerStart.draw(activity);
		assertTrue(map.getCenter().hasAltitude());
		assertEquals(1600, map.getCenter().getAltitudeWithGeoid(), 0.01);

		MapsMenuModule menu = (MapsMenuModule) core.getNavigator().getModuleByClass(MapsMenuModule.class);
		for (MenuItem3 item : menu.getMainMenu().getOptionsMenu().getItems()) {
			if (item.getId() == StringResourceIds.maps_elevation_dem_download && !((CheckMenuItem) item).isChecked()) {
				((CheckMenuItem) item).click(core.getViewport().getPositionController(), menu.getMainMenu());
			}
		}
		map.moveToLocation(new GeoPoint(7.15, 45.25), null);
		// DEM chunks are fetched once the map is zoomed in past zoom 9 (a pinch: the world map's zoom buttons stop at zoom 6)
		map.setScaleValue(2 * ZoomResolutions.resolutionBetweenZoom9And10);
		assertTrue(ServerStart.await(() -> {
			ServerStart.draw(activity);
			return map.getCenter().hasAltitude() && map.getCenter().getAltitudeWithGeoid() == 812;
		}));
		assertTrue(new File(dem, "N40E000.AQE").isFile());

		// the elevation place's group menu clears the downloaded data, once confirmed; the .hgt file stays
		ElevationMapsTest.elevationGroup(core, StringResourceIds.maps_elevation_title).activate();
		ServerStart.choose(StringResourceIds.maps_online_clear_data);
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		assertTrue(ServerStart.await(() -> !new File(dem, "N40E000.AQE").exists()));
		assertTrue(new File(dem, "N45E006.hgt").isFile());
	}
}
