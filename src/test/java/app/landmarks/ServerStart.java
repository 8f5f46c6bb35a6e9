package app.landmarks;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper for the jobs that use the app's server: points user_settings.conf at the stand-in
 * before the app starts, as a user of a run does, and lets the app's threads work.
 */
final class ServerStart {
	private ServerStart() {
	}

	static File settingsFile() {
		Context context = RuntimeEnvironment.getApplication();
		AppEnvironment.init(context, new NoOpProgress(), "OfflineMaps", context.getPackageName());
		return new File(AppEnvironment.paths.getAppFolder() + "user_settings.conf");
	}

	/** Writes user_settings.conf with the server's address (and the given lines), then starts the app. */
	static OfflineMapsActivity start(int port, String... lines) throws Exception {
		File settings = settingsFile();
		settings.getParentFile().mkdirs();
		StringBuilder text = new StringBuilder("core.services.url=http://127.0.0.1:" + port + "\n");
		for (String line : lines) text.append(line).append('\n');
		Files.write(settings.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
		// a new process starts with no settings; the registry outlives a test in one sandbox
		AppEnvironment.registry.clear();
		return startFresh();
	}

	/** Starts the app (the app of an earlier test ends first, see AppStarter.finishLoading). */
	static OfflineMapsActivity startFresh() throws Exception {
		return AppStarter.start(new Intent(Intent.ACTION_MAIN));
	}

	/** Writes user_settings.conf with the lines, as a user does: the app's next start reads it. */
	static void writeSettings(String... lines) throws Exception {
		File settings = settingsFile();
		settings.getParentFile().mkdirs();
		Files.write(settings.toPath(), (String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
	}

	static void clearSettings() {
		settingsFile().delete();
	}

	/** Draws the screen at the size the window laid it out, as a frame does, and returns what was drawn. */
	static Bitmap draw(OfflineMapsActivity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		shadowOf(Looper.getMainLooper()).idle();
		return bitmap;
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	/** Runs the main looper until the condition holds (or 20 s pass). */
	static boolean await(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 20_000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds()) return true;
			Thread.sleep(20);
		}
		return condition.holds();
	}

	static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static <T extends View> java.util.List<T> findAll(View view, Class<T> type, java.util.List<T> found) {
		if (type.isInstance(view)) found.add(type.cast(view));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) findAll(((ViewGroup) view).getChildAt(i), type, found);
		}
		return found;
	}

	/** Taps the row of the shown menu dialog whose item has the given id. */
	static void choose(int id) {
		ListView list = findAll(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, new java.util.ArrayList<ListView>()).get(0);
		for (int row = 0; row < list.getAdapter().getCount(); row++) {
			Object item = list.getAdapter().getItem(row);
			if (item instanceof ListItem && ((ListItem) item).getId() == id) {
				list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no menu row " + id);
	}

	/** Taps an item of the main menu. */
	static void mainMenu(CoreBuilder core, int id) {
		MainMenuSubmenu menu = core.getViewport().getGestureController();
		for (MenuItem3 item : menu.getMainMenu().getItems()) {
			if (item.getId() == id) ((IconMenuItem) item).click(core.getViewport().getPositionController(), menu);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the maps explorer from the maps menu, then its online place from the drawer. */
	static ExplorerController openOnlinePlace(CoreBuilder core) throws Exception {
		final ExplorerController[] opened = new ExplorerController[1];
		MapsMenuModule maps = (MapsMenuModule) core.getNavigator().getModuleByClass(MapsMenuModule.class);
		maps.getController().getEvents().explorerCreated.addListener(new EventListener() {
			@Override
			public void onEvent(EventSource2 source, EventArgs args) {
				opened[0] = (ExplorerController) args.getFirst();
			}
		});
		for (MenuItem3 entry : maps.getMainMenu().getMapsMenu().getItems()) {
			if (entry.getId() == StringResourceIds.maps_submenu_available_maps) ((IconMenuItem) entry).click(core.getViewport().getPositionController(), maps.getMainMenu());
		}
		settle();
		for (Object provider : opened[0].getItems()) {
			if (provider instanceof OnlineMapsProvider) ((BaseExplorerItem) ((OnlineMapsProvider) provider).getSources(null)[0]).onItemClick(0, null);
		}
		settle();
		return opened[0];
	}

	/** The explorer's list section of the given title. */
	static BaseExplorerItem section(ExplorerController explorer, String title) {
		for (int i = 0; i < explorer.getContent().size(); i++) {
			ViewSource source = explorer.getContent().getSource(i);
			if (source instanceof BaseExplorerItem && title.contentEquals(((BaseExplorerItem) source).getTitle())) return (BaseExplorerItem) source;
		}
		return null;
	}
}
