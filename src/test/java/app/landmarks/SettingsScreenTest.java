package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J4: the settings screen opened from the main menu shows its texts, icon and the app's own values, and a change there (keep the screen on, the distance unit, the info box colour) applies at once. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
	private static final String ANDROID = "http://schemas.android.com/apk/res/android";

	@Test
	public void keepScreenOnChangedInTheSettingsAppliesAtOnce() throws Exception {
		OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
		View map = activity.getRootView().getContentView().getView();
		assertFalse(map.getKeepScreenOn());

		View decor = openSettings(activity);

		// The toolbar shows the screen's title and the close button's icon from the app's drawables.
		Toolbar toolbar = find(decor, Toolbar.class);
		assertNotNull(find(toolbar, ResourceStrings.getString(StringResourceIds.core_button_settings)));
		assertEquals(IconIds.app_action_close_24, shadowOf(find(toolbar, ActionMenuItemView.class).getCompoundDrawables()[0]).getCreatedFromResId());

		// Every preference of the settings resource shows its title.
		XmlResourceParser xml = activity.getResources().getXml(XmlResourceIds.settings);
		for (int event = xml.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = xml.next()) {
			int title = event == XmlResourceParser.START_TAG ? xml.getAttributeResourceValue(ANDROID, "title", 0) : 0;
			// The immersive option is dropped where the display has no navigation bar to hide, as here.
			if (title != 0 && !("Core_Immersive".equals(xml.getAttributeValue(ANDROID, "key")) && !Compat.isFullScreenHideNavigationSupported(activity))) {
				assertNotNull(xml.getAttributeValue(ANDROID, "key"), find(decor, ResourceStrings.getString(title)));
			}
		}

		// The screen shows the values the app runs with: the status bar hidden, no exit question.
		assertTrue(checkBox(decor, StringResourceIds.settings_technical_hide_status_bar_title).isChecked());
		assertFalse(checkBox(decor, StringResourceIds.settings_technical_confirm_exit_title).isChecked());

		CheckBox screenOn = checkBox(decor, StringResourceIds.settings_technical_screen_on_title);
		assertFalse(screenOn.isChecked());
		clickable(screenOn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(map.getKeepScreenOn());

		// A distance unit picked from its list is the app's unit at once.
		Thread.sleep(600);
		clickable(find(decor, ResourceStrings.getString(StringResourceIds.settings_display_distances_title))).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView units = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		int first = -1;
		int other = -1;
		for (int i = 0; i < units.getAdapter().getCount(); i++) {
			Object row = units.getAdapter().getItem(i);
			if (row instanceof ListItem && ((ListItem) row).getText() != null) {
				if (((ListItem) row).isBold()) first = i;
				else other = i;
			}
		}
		String picked = ((ListItem) units.getAdapter().getItem(other)).getText().toString();
		assertNotEquals(picked, String.valueOf(((Labeled2) AppEnvironment.session.getDistance()).getLabel()));
		units.performItemClick(null, other, other);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(picked, String.valueOf(((Labeled2) AppEnvironment.session.getDistance()).getLabel()));

		// The unit is the app's for the tests that follow: the first one is put back.
		Thread.sleep(600);
		clickable(find(decor, ResourceStrings.getString(StringResourceIds.settings_display_distances_title))).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		units = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		units.performItemClick(null, first, first);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void infoBoxColourPickedInTheSettingsIsTheMapsInfoBoxColour() throws Exception {
		OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
		clickable(find(openSettings(activity), ResourceStrings.getString(StringResourceIds.settings_canvas_infobox_background_title))).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The first swatch of the colour picker is red.
		GridView swatches = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
		swatches.getAdapter().getView(0, null, swatches).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.RED, AppStarter.core(activity).getViewport().getCanvasSettings().getBoxColor());
	}

	/** Opens the settings screen from the main menu, laid out in a window tall enough for every row. */
	private static View openSettings(OfflineMapsActivity activity) {
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
		clickable(find(activity.getWindow().getDecorView(), ResourceStrings.getString(StringResourceIds.core_button_settings))).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 8000);
		shadowOf(Looper.getMainLooper()).idle();
		return decor;
	}

	/** The check box in the settings row titled by the string. */
	private static CheckBox checkBox(View decor, int title) {
		View row = clickable(find(decor, ResourceStrings.getString(title)));
		CheckBox box = find(row, CheckBox.class);
		assertNotNull(box);
		return box;
	}

	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The view that shows the text. */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The row that takes the click for the view. */
	private static View clickable(View view) {
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		return view;
	}
}
