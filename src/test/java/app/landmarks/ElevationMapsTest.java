package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.File;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import server.AppServer;

/**
 * J33 from the start: the elevation maps of the maps explorer's elevation place, painted from a
 * local .hgt file (with the app's server set), are drawn on the canvas, one after the other; the
 * contours are listed in debug mode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ElevationMapsTest {
	@Rule public TemporaryFolder folder = new TemporaryFolder();

	/** N45E006.hgt: east of 6.33 E the ground falls 40 m a column (about 30 degrees) towards the east, into the shade. */
	private static void writeSteepHgt(File file) throws Exception {
		java.io.OutputStream out = new java.io.BufferedOutputStream(new java.io.FileOutputStream(file));
		for (int r = 1200; r >= 0; r--) {
			for (int c = 0; c < 1201; c++) {
				int value = 40 * Math.min(1200 - c, 800) - 8000 + r;
				out.write(value >> 8);
				out.write(value);
			}
		}
		out.close();
	}

	private File dem;

	@Before
	public void writeDem() throws Exception {
		dem = new File(ServerStart.settingsFile().getParentFile(), "dem");
		dem.mkdirs();
		for (File file : dem.listFiles()) file.delete();
		writeSteepHgt(new File(dem, "N45E006.hgt"));
	}

	@After
	public void clearDem() {
		for (File file : dem.listFiles()) file.delete();
		ServerStart.clearSettings();
		// the debug mode of a start outlives it in the sandbox
		AppEnvironment.registry.put("core.debug", "false");
		AppLog.debugEnabled = false;
		AppLog.traceEnabled = false;
	}

	@Test
	public void eachElevationMapIsDrawnOnTheCanvas() throws Exception {
		// with the app's server set, which has no DEM chunks (404)
		AppServer server = new AppServer(0, folder.newFolder()).start();
		try {
			// each height map: heights, terrain, hillshade, slopes (the ground's 31 degrees between yellow and orange), local heights, then the DEM colours
			showEach(ServerStart.start(server.getPort()), new Class<?>[] {HeightsPainter.class, TerrainPainter.class, HillshadePainter.class, SlopesPainter.class, LocalHeightsPainter.class, ColorGridLayer.class},
				new int[] {0, 1, 2, 3, 4, 0}, new int[] {0, 0, 0, 0xffffba00, 0, 0});
		} finally {
			server.stop();
		}
	}

	@Test
	public void theContoursAreListedAndDrawnInDebugMode() throws Exception {
		// core.debug in user_settings.conf lists the contours after the hillshade; on the steep ground the lines cover the heights
		showEach(ServerStart.start(0, "core.debug=true"), new Class<?>[] {HeightsPainter.class, ContoursPainter.class}, new int[] {0, 3}, new int[] {0, 0xff8b4513});
	}

	/**
	 * Shows the map of each row (of the DEM colours' group for ColorGridLayer, else of the height
	 * maps) and sees the canvas change beside the centre, where a colour is given half-way to it
	 * (a height map is drawn at its 50% alpha over the canvas).
	 */
	private static void showEach(OfflineMapsActivity activity, Class<?>[] painters, int[] rows, int[] colours) throws Exception {
		CoreBuilder core = AppStarter.core(activity);
		MapCanvasView map = core.getViewport().getMapNavigation();
		map.moveToLocation(new GeoPoint(6.5, 45.25), null);
		map.setScaleValue(2 * ZoomResolutions.resolutionBetweenZoom9And10);
		int[] shown = {0xfff0f0f0};
		for (int i = 0; i < painters.length; i++) {
			DemGroupAdapter group = elevationGroup(core, painters[i] == ColorGridLayer.class ? StringResourceIds.maps_elevation_title : StringResourceIds.maps_elevation_dem);
			group.onItemClick(rows[i], null);
			ServerStart.settle();
			activity.onBackPressed();
			Object painter = map.getTileList().get(map.getTileList().size() - 1);
			assertTrue(painter.toString(), painters[i].isInstance(painter));
			// the canvas shows the new map: its colour beside the centre changes, once the tiles have faded in
			int previous = shown[0];
			int[] last = {0};
			assertTrue(painters[i].getSimpleName(), ServerStart.await(() -> {
				Bitmap screen = ServerStart.draw(activity);
				last[0] = shown[0];
				shown[0] = screen.getPixel(screen.getWidth() / 2 + 20, screen.getHeight() / 2);
				return shown[0] == last[0] && shown[0] != previous && shown[0] != 0xfff0f0f0;
			}));
			if (colours[i] != 0) {
				for (int shift = 0; shift < 24; shift += 8) assertEquals(painters[i].getSimpleName(), ((colours[i] >> shift & 0xff) + (previous >> shift & 0xff)) / 2, (shown[0] >> shift) & 0xff, 8);
			}
		}
	}

	/** Opens the maps explorer's elevation place (the drawer's entry next to the online maps) and returns one of its groups. */
	static DemGroupAdapter elevationGroup(CoreBuilder core, int title) throws Exception {
		ExplorerController explorer = ServerStart.openOnlinePlace(core);
		for (Object provider : explorer.getItems()) {
			if (provider instanceof OnlineMapsProvider) ((BaseExplorerItem) ((OnlineMapsProvider) provider).getSources(null)[0]).onItemClick(1, null);
		}
		ServerStart.settle();
		DemGroupAdapter group = (DemGroupAdapter) ServerStart.section(explorer, ResourceStrings.getString(title));
		assertNotNull(group);
		return group;
	}
}
