package app.landmarks;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.File;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * J33 from the start: the elevation maps of the maps explorer's elevation place, painted from a
 * local .hgt file, are drawn on the canvas, one after the other.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ElevationMapsTest {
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

	@Test
	public void eachElevationMapIsDrawnOnTheCanvas() throws Exception {
		File dem = new File(ServerStart.settingsFile().getParentFile(), "dem");
		dem.mkdirs();
		for (File file : dem.listFiles()) file.delete();
		writeSteepHgt(new File(dem, "N45E006.hgt"));
		try {
			OfflineMapsActivity activity = ServerStart.startFresh();
			CoreBuilder core = AppStarter.core(activity);
			MapCanvasView map = core.getViewport().getMapNavigation();
			map.moveToLocation(new GeoPoint(6.5, 45.25), null);
			map.setScaleValue(2 * ZoomResolutions.resolutionBetweenZoom9And10);

			// the DEM colours, then each height map: heights, terrain, hillshade, local heights
			Class<?>[] painters = {ColorGridLayer.class, HeightsPainter.class, TerrainPainter.class, HillshadePainter.class, LocalHeightsPainter.class};
			int[] rows = {0, 0, 1, 2, 4};
			int[] shown = {0xfff0f0f0};
			for (int i = 0; i < painters.length; i++) {
				DemGroupAdapter group = elevationGroup(core, i == 0 ? StringResourceIds.maps_elevation_title : StringResourceIds.maps_elevation_dem);
				group.onItemClick(rows[i], null);
				ServerStart.settle();
				activity.onBackPressed();
				Object painter = map.getTileList().get(map.getTileList().size() - 1);
				assertTrue(painter.toString(), painters[i].isInstance(painter));
				// the canvas shows the new map: its colour at the centre changes
				int previous = shown[0];
				assertTrue(painters[i].getSimpleName(), ServerStart.await(() -> {
					Bitmap screen = ServerStart.draw(activity);
					shown[0] = screen.getPixel(screen.getWidth() / 2 + 20, screen.getHeight() / 2);
					return shown[0] != previous && shown[0] != 0xfff0f0f0;
				}));
			}
		} finally {
			for (File file : dem.listFiles()) file.delete();
		}
	}

	/** Opens the maps explorer's elevation place (the drawer's entry next to the online maps) and returns one of its groups. */
	private static DemGroupAdapter elevationGroup(CoreBuilder core, int title) throws Exception {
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
