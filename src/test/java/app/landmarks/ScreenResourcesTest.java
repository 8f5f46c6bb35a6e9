/*
 * Starts the activity under Robolectric and inspects its view tree. For the splash, the first
 * child of the content view is taken as the status group, whose first two children are the logo
 * image and the loading text. The menu test presses and releases the menu key, idles the main
 * looper, then finds rows by their visible text and checks that each row's first child shows the
 * drawable created from the expected resource.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The started app shows its resources: the splash's logo and text on its first frame, the main menu's rows with their texts and icons. */
@RunWith(RobolectricTestRunner.class)
public class ScreenResourcesTest {

	@Test
	public void splashShowsTheLogoAndTheLoadingTextOnItsFirstFrame() throws Exception {
		// setup drives the activity through create, start and resume, so its first frame is built
		// before loading is finished.
		OfflineMapsActivity activity = Robolectric.buildActivity(OfflineMapsActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		ViewGroup status = (ViewGroup) ((ViewGroup) AppStarter.content(activity)).getChildAt(0);
		Drawable logo = ((ImageView) status.getChildAt(0)).getDrawable();
		// getCreatedFromResId gives the resource Robolectric built the drawable from; a positive
		// intrinsic width shows that it has a size.
		assertEquals(DrawableIds.app_complete_logo_272, shadowOf(logo).getCreatedFromResId());
		assertTrue(logo.getIntrinsicWidth() > 0);
		assertEquals(activity.getString(StringResourceIds.core_loader_loading), ((TextView) status.getChildAt(1)).getText().toString());
		AppStarter.finishLoading(activity);
	}

	@Test
	public void mainMenuShowsItsRowsWithTextsAndIcons() throws Exception {
		OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
		// Both key events must report handled; the menu appears only after the main looper is
		// idled below.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();

		// The submenu header shows the app's name.
		assertNotNull(find(decor, AppEnvironment.agent.getAppName().toUpperCase()));
		assertIcon(decor, ResourceStrings.getString(StringResourceIds.core_button_settings), DrawableRes.app_action_settings_24);
		assertIcon(decor, ResourceStrings.getStringWithEllipsis(StringResourceIds.core_button_more), DrawableRes.app_action_menu_24);
	}

	/** The menu row that shows the text shows the drawable loaded from the resource beside it. */
	private static void assertIcon(View decor, String text, int drawable) {
		View label = find(decor, text);
		assertNotNull(text, label);
		// The label's parent is taken as the row, and the row's first child as its icon.
		ViewGroup row = (ViewGroup) label.getParent();
		ImageView icon = (ImageView) row.getChildAt(0);
		assertNotNull(text, icon.getDrawable());
		// The row's text is the assertion message, so a failure names the row.
		assertEquals(text, drawable, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	/**
	 * Depth-first search that returns the first TextView whose text equals the given string;
	 * contentEquals compares characters with any CharSequence, so styled text matches too. It
	 * returns null when no view matches, which the callers assert against.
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
}
