package app.landmarks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J31 from the start: an online map whose levels ask for the China offset is shown with the
 * offset correction of its projection; the maps menu's toggle turns the correction off.
 */
@RunWith(RobolectricTestRunner.class)
public class ChinaOffsetToggleTest {
	@Test
	public void theToggleCorrectsAndRestoresTheMapsProjection() throws Exception {
		File maps = new File(ServerStart.settingsFile().getParentFile(), "custom-maps");
		maps.mkdirs();
		File aqx = new File(maps, "USR.CHINA.AQX");
		Files.write(aqx.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<aqx version=\"1\"><name>China maps</name>"
				+ "<source id=\"cn\"><name>China topo</name><default-location>121.47,31.23</default-location><level z=\"12\" china-offset=\"true\"><projection-name>mercator</projection-name>"
				+ "<server>http://localhost:1/{$z}/{$x}/{$y}.png</server></level></source></aqx>").getBytes(StandardCharsets.UTF_8));
		try {
			CoreBuilder core = AppStarter.core(ServerStart.startFresh());
			ExplorerController explorer = ServerStart.openOnlinePlace(core);
			// a tap on the set's header opens it
			((OfflineMapLayerItem) ServerStart.section(explorer, "China maps")).setCollapsed(true);
			ServerStart.settle();
			((OfflineMapLayerItem) ServerStart.section(explorer, "China maps")).onItemClick(0, null);
			ServerStart.settle();
			// away from the map's area the app offers to move there: yes
			org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
			ServerStart.settle();
			OnlineTileLayer layer = (OnlineTileLayer) core.getViewport().getMapNavigation().getTileList().get(0);
			TileLayer level = ((TileSource3) layer.getTileSource()).getInfo().getLayer(0);
			assertTrue(level.getProjection() instanceof ChinaOffsetTransform);

			MapsMenuModule menu = (MapsMenuModule) core.getNavigator().getModuleByClass(MapsMenuModule.class);
			for (MenuItem3 item : menu.getMainMenu().getOptionsMenu().getItems()) {
				if (item.getId() == StringRes.maps_submenu_correct_china_shift) ((CheckMenuItem) item).click(core.getViewport().getPositionController(), menu.getMainMenu());
			}
			assertFalse(level.getProjection() instanceof ChinaOffsetTransform);
			assertFalse(core.getSettings().getPrefStore().getBoolean("Core_Cn_Offset", true));
		} finally {
			for (File file : maps.listFiles()) {
				if (file.getName().startsWith("USR.CHINA.AQX")) file.delete();
			}
		}
	}
}
