package app.landmarks;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.robolectric.shadows.ShadowDialog;

/** Drives the started app's main menu and dialogs the way a user does (tests of the app's shell). */
final class ShellUi {
	private ShellUi() {
	}

	/** Opens the main menu with the menu key and clicks its row that shows the text. */
	static void clickMainMenuRow(OfflineMapsActivity activity, String text) throws InterruptedException {
		// The key opens the menu or folds it; it is pressed until the row shows.
		View row = null;
		for (int i = 0; i < 3 && row == null; i++) {
			activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
			settle();
			row = find(activity.getWindow().getDecorView(), text);
			// A submenu kept behind the menu's Options row (the workspace row while only the default exists) shows on its click.
			View options = find(activity.getWindow().getDecorView(), ExpandRowView.class);
			if (row != null && !row.isShown() && options != null && options.isShown()) {
				clickable(options).performClick();
				settle();
			}
			if (row != null && !row.isShown()) row = null;
		}
		assertNotNull(text, row);
		clickable(row).performClick();
		settle();
	}

	/** Dismisses the dialogs the start showed; a dialog list drops a display within 500 ms of the last. */
	static void dismissDialogs() throws InterruptedException {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) dialog.dismiss();
		}
		settle();
		Thread.sleep(600);
	}

	/** The texts of the dialogs on screen. */
	static List<String> dialogTexts() {
		List<String> texts = new ArrayList<String>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) texts(dialog.getWindow().getDecorView(), texts);
		}
		return texts;
	}

	/** Picks the row of the dialog list whose item has the id. */
	static void pick(Dialog dialog, int id) throws InterruptedException {
		ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
		assertNotNull(list);
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			Object row = rows.getItem(i);
			if (row instanceof ListItem && ((ListItem) row).getId() == id) {
				list.performItemClick(null, i, i);
				settle();
				return;
			}
		}
		throw new AssertionError("no row " + id);
	}

	/** Clicks the view that shows the text (buttons show their label in capitals). */
	static void click(View root, String text) throws InterruptedException {
		View view = find(root, text);
		assertNotNull(text, view);
		clickable(view).performClick();
		settle();
	}

	static void texts(View view, List<String> out) {
		if (view instanceof TextView) out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
		}
	}

	static View find(View view, String text) {
		if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) return view;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static View clickable(View view) {
		while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
		return view;
	}

	static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
