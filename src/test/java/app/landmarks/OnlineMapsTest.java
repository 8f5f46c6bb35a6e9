package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import server.AppServer;

/**
 * J28 from the start: the maps explorer's online place fetches the community list from the app's
 * server (the stand-in), a chosen map's AQX is fetched into the workspace, and the map shown as
 * base map fetches the tile server's tiles into its cache.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineMapsTest {
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	@Rule public TestRule menus = OpenedFiles.settledMenus();

	private AppServer server;
	private File data;
	private OfflineMapsActivity activity;
	private CoreBuilder core;
	private ExplorerController explorer;

	@Before
	public void setUp() throws Exception {
		data = folder.newFolder("data");
		server = new AppServer(0, data).start();
	}

	@After
	public void tearDown() throws Exception {
		try {
			server.stop();
		} catch (IllegalStateException stoppedByTheTest) {
		}
		ServerStart.clearSettings();
		CachedMapFileLoader.getMapListFile(false).delete();
	}

	/** The map list entry 12 names the tile server, which holds tiles of one colour around the map's centre at every zoom. */
	private void serveMap(GeoPoint centre) throws Exception {
		File maps = new File(data, "maps");
		maps.mkdirs();
		Files.write(new File(maps, "12_Blue topo.aqx").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<aqx version=\"1\"><name>Blue maps</name>"
				+ "<source id=\"blue\"><name>Blue topo</name><level z=\"1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18\"><projection-name>mercator</projection-name>"
				+ "<server>http://127.0.0.1:" + server.getPort() + "/tiles/{$z}/{$x}/{$y}.png</server>"
				+ "</level></source></aqx>").getBytes(StandardCharsets.UTF_8));
		Bitmap bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		double lat = Math.toRadians(centre.getLatitude());
		for (int z = 1; z <= 18; z++) {
			int cx = (int) ((centre.getLongitude() + 180) / 360 * (1 << z));
			int cy = (int) ((1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * (1 << z));
			for (int x = Math.max(cx - 2, 0); x <= Math.min(cx + 2, (1 << z) - 1); x++) {
				for (int y = Math.max(cy - 2, 0); y <= Math.min(cy + 2, (1 << z) - 1); y++) {
					File tile = new File(data, "tiles/" + z + "/" + x + "/" + y + ".png");
					tile.getParentFile().mkdirs();
					Files.write(tile.toPath(), png.toByteArray());
				}
			}
		}
	}

	private BaseExplorerItem section(String title) {
		return ServerStart.section(explorer, title);
	}

	private BaseExplorerItem communityList() {
		return section(ResourceStrings.getString(StringResourceIds.maps_community_list_title));
	}

	@Test
	public void aCommunityMapIsFetchedAndItsTilesCached() throws Exception {
		activity = ServerStart.start(server.getPort());
		core = AppStarter.core(activity);
		explorer = ServerStart.openOnlinePlace(core);
		assertTrue(explorer.getCurrentBox() instanceof OnlinePlace);
		serveMap(core.getViewport().getMapNavigation().getCenterCopy());
		// update: the list is fetched into maplist.cache and the place lists its map
		communityList().onItemClick(0, null);
		assertTrue(ServerStart.await(() -> communityList() != null && communityList().getCount() > 2));
		assertTrue(CachedMapFileLoader.getMapListFile(false).isFile());
		BaseExplorerItem list = communityList();
		assertEquals("Blue topo", list.getItemDescription(1).toString());

		// choosing it fetches its AQX into the workspace, and the place lists the new map set
		list.onItemClick(1, null);
		assertTrue(ServerStart.await(() -> section("Blue maps") != null));
		OfflineMapLayerItem set = (OfflineMapLayerItem) section("Blue maps");
		File aqx = set.getItems().getSource().getFile();
		try {
			assertTrue(aqx.getName(), aqx.getName().equals("COM.12.AQX"));
			set.onItemClick(0, null);
			ServerStart.settle();
			activity.onBackPressed();
			assertTrue(core.getViewport().getMapNavigation().getTileList().get(0) instanceof OnlineTileLayer);
			// the tiles the canvas asks for come from the tile server into the map's cache
			File tiles = new File(aqx.getPath() + ".BLUE.DAT");
			assertTrue(ServerStart.await(() -> ServerStart.draw(activity) != null && tiles.length() > 0));

			// "only use local storage" in the maps menu: the map fetches nothing more
			onlyLocalStorage();
			assertTrue(core.getViewport().isOfflineMode());
			// fetches already under way may still land: wait until the cache stops growing
			long cached;
			do {
				cached = tiles.length();
				Thread.sleep(500);
				ServerStart.settle();
			} while (cached != tiles.length());
			MapCanvasView map = core.getViewport().getMapNavigation();
			map.setScaleValue(map.getScale() * 2);
			for (int i = 0; i < 50; i++) ServerStart.draw(activity);
			ServerStart.settle();
			assertEquals(cached, tiles.length());
			onlyLocalStorage();
			assertTrue(!core.getViewport().isOfflineMode());

			// the map's menu in the explorer clears its cache, once confirmed
			explorer = ServerStart.openOnlinePlace(core);
			section("Blue maps").isItemLongClickable(0);
			ServerStart.choose(StringResourceIds.maps_online_clear_data);
			org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
			assertTrue(ServerStart.await(() -> !TileCache.cacheExists(set.getItems().getMap(0))));
		} finally {
			for (File file : aqx.getParentFile().listFiles()) {
				if (file.getName().startsWith("COM.12.AQX")) file.delete();
			}
		}
	}

	/** Taps "only use local storage" in the maps menu's options. */
	private void onlyLocalStorage() {
		MapsMenuModule maps = (MapsMenuModule) core.getNavigator().getModuleByClass(MapsMenuModule.class);
		for (MenuItem3 item : maps.getMainMenu().getOptionsMenu().getItems()) {
			if (item.getId() == StringResourceIds.maps_submenu_only_use_local_storage) ((CheckMenuItem) item).click(core.getViewport().getPositionController(), maps.getMainMenu());
		}
	}

	/** Taps the community list's update entry and returns the message the app shows. */
	private String update() throws Exception {
		ShadowToast.reset();
		communityList().onItemClick(0, null);
		assertTrue(ServerStart.await(() -> ShadowToast.getTextOfLatestToast() != null));
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aListTheServerCannotGiveIsNotCachedAndTheUserIsTold() throws Exception {
		// a map name that breaks the list's XML
		File maps = new File(data, "maps");
		maps.mkdirs();
		Files.write(new File(maps, "12_Rivers <old>.aqx").toPath(), "<aqx/>".getBytes(StandardCharsets.UTF_8));
		CachedMapFileLoader.getMapListFile(false).delete();
		activity = ServerStart.start(server.getPort());
		core = AppStarter.core(activity);
		explorer = ServerStart.openOnlinePlace(core);
		String noNetwork = ResourceStrings.getString(StringResourceIds.core_toolkit_error_no_network);

		assertEquals(noNetwork, update());
		assertTrue(!CachedMapFileLoader.getMapListFile(false).exists());
		// 404: no list at the address
		AppEnvironment.registry.put("core.services.url", "http://127.0.0.1:" + server.getPort() + "/none");
		assertEquals(noNetwork, update());
		assertTrue(!CachedMapFileLoader.getMapListFile(false).exists());
		// server down
		AppEnvironment.registry.put("core.services.url", "http://127.0.0.1:" + server.getPort());
		server.stop();
		assertEquals(noNetwork, update());
		assertTrue(!CachedMapFileLoader.getMapListFile(false).exists());
		// the group holds its title and the update entry only
		assertEquals(2, communityList().getCount());
	}
}
