/*
 * Drives the started OfflineMapsActivity through its key and preference paths. Key events go
 * straight into onKeyDown and onKeyUp, and a consumed event returns true. Effects are read back
 * from the MenuPanel, the map canvas scale, the activity's finishing state, the core night-mode
 * flag and the window flags. Each test starts its own activity through AppStarter. Preference
 * changes and animations take effect only after the main looper is idled.
 */
package app.landmarks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J3: the menu and volume keys act on the map screen, back ends the app, night mode and fullscreen follow their settings. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuKeysTest {

	@Test
	public void menuKeyTogglesTheMainMenuAndVolumeKeysZoom() throws Exception {
		OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
		MapScreenController screen = AppStarter.core(activity).getViewport();

		// On the expanded menu bar the menu key opens the main menu; pressed again it closes it and
		// folds the bar.
		MenuPanel menu = screen.getPositionController();
		// A fresh start shows the menu bar expanded with no main menu open, which the toggle
		// sequence below relies on.
		assertTrue(menu.isExpanded());
		assertFalse(menu.isActive(null));
		pressMenu(activity);
		assertTrue(menu.isActive(null));
		pressMenu(activity);
		assertFalse(menu.isActive(null));
		assertFalse(menu.isExpanded());

		// Records the scale before the volume key, so the loop below can wait until it changes.
		double scale = screen.getMapNavigation().getScale();
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
		// the zoom animates on the wall clock
		long end = System.currentTimeMillis() + 30_000;
		// Polls until the scale moves or 30 s pass. Idling advances the looper's clock, and the
		// short sleep lets real time pass as well, since the animation reads the wall clock.
		while (screen.getMapNavigation().getScale() == scale && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertNotEquals(scale, screen.getMapNavigation().getScale(), 0.0);
	}

	@Test
	public void backWithNothingOpenEndsTheApp() throws Exception {
		OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
		// With no menu or panel open, back finishes the activity instead of closing something.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void nightModeAndFullscreenFollowTheirSettings() throws Exception {
		OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
		CoreBuilder core = AppStarter.core(activity);

		// Night mode is switched from the main menu's options.
		assertFalse(core.isNightMode());
		pressMenu(activity);
		View nightMode = find(activity.getWindow().getDecorView(), ResourceStrings.getString(StringResourceIds.core_submenu_night_mode));
		// The found view holds only the label, so the loop climbs its parents to the first
		// clickable one, which is the row that takes the click.
		while (!nightMode.isClickable()) {
			nightMode = (View) nightMode.getParent();
		}
		nightMode.performClick();
		assertTrue(core.isNightMode());
		// Night mode shifts colours, so plain grey no longer maps to itself.
		assertNotEquals(Color.GRAY, Services.getSettings().adjustForNight(Color.GRAY));
		pressMenu(activity);

		// Fullscreen is on by default; the setting turns it off and on again at once.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// commit writes synchronously, and the idle that follows lets the preference listener run
		// before the window flags are checked.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("Core_Fullscreen", false).commit();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("Core_Fullscreen", true).commit();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	/**
	 * Searches depth-first from view and returns the first TextView whose text equals text
	 * exactly, or null if no view in the tree matches.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Sends a full press of the menu key and asserts that the activity consumes both the down and
	 * the up event.
	 */
	private static void pressMenu(OfflineMapsActivity activity) {
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
	}
}
