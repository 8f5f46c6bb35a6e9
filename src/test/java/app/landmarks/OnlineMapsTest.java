package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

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
 * base map fetches the tile server's tiles into its cache and draws them; force update, "only use
 * local storage" and clear cache; a custom AQX map of the workspace, its expressions, its preview,
 * and the tiles the tile server lacks.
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

	/** The map list entry 12 names the tile server, which holds tiles of one colour around the map's centre at every zoom (by z/x/y and by quadtree key). */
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
					// the same tile under its quadtree key
					String key = "";
					for (int i = z; i > 0; i--) key += ((x >> (i - 1)) & 1) + 2 * ((y >> (i - 1)) & 1);
					tile = new File(data, "tiles/q/" + key + ".png");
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
		assertTrue(ServerStart.await(() -> communityList() != null && communityList().getCount() > 3));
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
			// and the canvas draws them: the tile server's colour beside the centre mark
			assertTrue(ServerStart.await(this::showsTheTiles));

			// force update from the layer's menu in the displayed maps list
			LayerListAdapter rows = displayedMaps();
			rows.isItemLongClickable(0);
			ServerStart.choose(StringResourceIds.maps_online_force_update_data);
			assertTrue(((OnlineTileLayer) core.getViewport().getMapNavigation().getTileList().get(0)).isForceUpdate());
			assertTrue(rows.buildDescription(0).endsWith(ResourceStrings.getString(StringResourceIds.maps_online_force_update_data)));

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
			// turned off, the canvas fetches the tiles of the new zoom
			long local = cached;
			assertTrue(ServerStart.await(() -> ServerStart.draw(activity) != null && tiles.length() > local));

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

	/** Whether the canvas shows the tile server's colour (as decoded for the screen) beside the centre mark. */
	private boolean showsTheTiles() {
		Bitmap screen = ServerStart.draw(activity);
		int pixel = screen.getPixel(screen.getWidth() / 2 + 20, screen.getHeight() / 2);
		return Math.abs(((pixel >> 16) & 0xff) - 0x33) < 8 && Math.abs(((pixel >> 8) & 0xff) - 0x66) < 8 && Math.abs((pixel & 0xff) - 0xcc) < 8;
	}

	/** A custom AQX map in the workspace's map folder is listed; shown, its expression (a quadtree key) gives the addresses of the tiles drawn. */
	@Test
	public void aCustomMapsExpressionsGiveTheTilesDrawn() throws Exception {
		activity = ServerStart.start(server.getPort());
		core = AppStarter.core(activity);
		serveMap(core.getViewport().getMapNavigation().getCenterCopy());
		try {
			showCustomMap("QUAD");
			assertTrue(ServerStart.await(this::showsTheTiles));
			// its preview is joined from the tiles at its preview location and kept beside it
			File[] preview = new File[1];
			long[] written = {0};
			assertTrue(ServerStart.await(() -> {
				File[] found = new File(workspace() + "custom-previews").listFiles((dir, name) -> name.startsWith("USR.QUAD.AQX"));
				preview[0] = found != null && found.length > 0 ? found[0] : null;
				long before = written[0];
				written[0] = preview[0] != null ? preview[0].length() : 0;
				return written[0] > 0 && written[0] == before;
			}));
			Bitmap image = android.graphics.BitmapFactory.decodeFile(preview[0].getPath());
			assertTrue(Integer.toHexString(image.getPixel(10, 10)), Math.abs((image.getPixel(10, 10) & 0xff) - 0xcc) < 16 && ((image.getPixel(10, 10) >> 16) & 0xff) < 0x50);
		} finally {
			deleteCustomMap("QUAD");
		}
	}

	/** Tiles the tile server lacks (404) end as unavailable, with the badge's text, and stay out of the map's cache. */
	@Test
	public void tilesTheServerLacksAreUnavailableAndNotCached() throws Exception {
		activity = ServerStart.start(server.getPort());
		core = AppStarter.core(activity);
		try {
			showCustomMap("EMPTY");
			OnlineTileLayer layer = null;
			for (Object shown : core.getViewport().getMapNavigation().getTileList()) {
				if (shown instanceof OnlineTileLayer) layer = (OnlineTileLayer) shown;
			}
			OnlineTileLayer custom = layer;
			TileDownloadTask[] lacking = new TileDownloadTask[1];
			assertTrue(ServerStart.await(() -> {
				ServerStart.draw(activity);
				synchronized (custom.taskQueue) {
					for (Object task : custom.taskQueue.values()) {
						if (((TileDownloadTask) task).getState() == 10) lacking[0] = (TileDownloadTask) task;
					}
				}
				return lacking[0] != null;
			}));
			assertEquals(404, lacking[0].getStatusCode());
			assertEquals(ResourceStrings.getStringWithEllipsis(StringResourceIds.core_canvas_online_tile_not_available), lacking[0].getErrorMessage());
			assertEquals(null, custom.getMemoryCache().loadTile(lacking[0].getX(), lacking[0].getY(), lacking[0].getZ()));
		} finally {
			deleteCustomMap("EMPTY");
		}
	}

	private String workspace() {
		return core.getPagesController().getCurrentWorkspace().getValue().getNormalizedPath();
	}

	/**
	 * Writes USR.name.AQX into the workspace's map folder: a map whose tiles the tile server holds
	 * under their quadtree keys and whose preview is joined from the tiles at the map's centre; then
	 * opens its group in the online place (a tap on the header) and shows the map.
	 */
	private void showCustomMap(String name) throws Exception {
		GeoPoint centre = core.getViewport().getMapNavigation().getCenterCopy();
		File aqx = new File(workspace() + "custom-maps/USR." + name + ".AQX");
		aqx.getParentFile().mkdirs();
		Files.write(aqx.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<aqx version=\"1\"><name>" + name + " maps</name>"
				+ "<source id=\"quad\"><name>Quad topo</name><allow-bulk-download>true</allow-bulk-download>"
				+ "<preview-location>" + centre.getLongitude() + "," + centre.getLatitude() + ",12</preview-location><level z=\"1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18\"><projection-name>mercator</projection-name>"
				+ "<expression set=\"key\" type=\"str\">quadtree(x, y, z)</expression>"
				+ "<server>http://127.0.0.1:" + server.getPort() + "/tiles/q/{$key}.png</server>"
				+ "</level></source></aqx>").getBytes(StandardCharsets.UTF_8));
		explorer = ServerStart.openOnlinePlace(core);
		OfflineMapLayerItem set = (OfflineMapLayerItem) section(name + " maps");
		set.setCollapsed(!set.isCollapsed());
		set.onItemClick(0, null);
		ServerStart.settle();
		activity.onBackPressed();
	}

	/** Deletes the custom map's file, cache and preview. */
	private void deleteCustomMap(String name) {
		for (File folder : new File[] {new File(workspace() + "custom-maps"), new File(workspace() + "custom-previews")}) {
			File[] files = folder.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				if (files[i].getName().startsWith("USR." + name + ".AQX")) files[i].delete();
			}
		}
	}

	/** Opens the displayed maps list from the maps menu and returns its rows. */
	private LayerListAdapter displayedMaps() {
		MapsMenuModule maps = (MapsMenuModule) core.getNavigator().getModuleByClass(MapsMenuModule.class);
		for (MenuItem3 item : maps.getMainMenu().getMapsMenu().getItems()) {
			if (item.getId() == StringResourceIds.maps_submenu_displayed_maps) ((IconMenuItem) item).click(core.getViewport().getPositionController(), maps.getMainMenu());
		}
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		return (LayerListAdapter) ((DisplayedMapsMenu) core.getViewport().findPanel(DisplayedMapsMenu.class)).getPlaceManager().getSource(0);
	}

	/** Opens the maps menu (a tap on its icon), unfolds its options and taps "only use local storage". */
	private void onlyLocalStorage() throws Exception {
		MenuPanel panel = core.getViewport().getPositionController();
		panel.dismissActive();
		panel.select(((MapsMenuModule) core.getNavigator().getModuleByClass(MapsMenuModule.class)).getMainMenu());
		ShellUi.settle();
		View menu = activity.getWindow().getDecorView();
		ShellUi.find(menu, ExpandRowView.class).performClick();
		ShellUi.settle();
		ShellUi.click(menu, ResourceStrings.getString(StringResourceIds.maps_submenu_only_use_local_storage));
	}

	/** Taps the community list's update entry and returns the message the app shows. */
	private String update() throws Exception {
		ShadowToast.reset();
		communityList().onItemClick(0, null);
		assertTrue(ServerStart.await(() -> ShadowToast.getTextOfLatestToast() != null));
		return ShadowToast.getTextOfLatestToast();
	}

	/** A map the server no longer has when it is chosen from the fetched list: the user is shown the server's text. */
	@Test
	public void aMapTheServerNoLongerHasShowsTheServersText() throws Exception {
		File aqx = new File(data, "maps/12_Alps topo.aqx");
		aqx.getParentFile().mkdirs();
		Files.write(aqx.toPath(), "<aqx/>".getBytes(StandardCharsets.UTF_8));
		activity = ServerStart.start(server.getPort());
		core = AppStarter.core(activity);
		explorer = ServerStart.openOnlinePlace(core);
		communityList().onItemClick(0, null);
		assertTrue(ServerStart.await(() -> communityList() != null && communityList().getCount() > 3));

		aqx.delete();
		ShadowToast.reset();
		communityList().onItemClick(1, null);
		assertTrue(ServerStart.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().endsWith(": no map 12")));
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
		// the group holds its title and the update and suggest entries only
		assertEquals(3, communityList().getCount());
	}
}
