/*
 * Drives the two ways the app ends. The first test opens the main menu with a menu key press,
 * finds the view labelled exit and clicks its nearest clickable ancestor. The second keeps the
 * ActivityController so later intents reach the same activity, turns on exit confirmation in the
 * default preferences, and delivers APP_STOP twice: No closes the question and the app keeps
 * running, while Yes finishes it. find and clickable search the view tree by shown text and walk
 * up to the view that takes the click.
 */
package app.landmarks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J8: the app ends from the main menu's exit, and on the APP_STOP intent after the user confirms. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

	@Test
	public void theMainMenuExitEndsTheApp() throws Exception {
		OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
		MapScreenController screen = AppStarter.core(activity).getViewport();
		// The start shows the exit row where immersive mode hides a navigation bar; Robolectric's
		// display has none.
		screen.getGestureController().setExitVisible(true);
		// Both halves of the key press must be reported as handled.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));

		View exit = find(activity.getWindow().getDecorView(), ResourceStrings.getString(StringResourceIds.core_button_exit));
		assertNotNull(exit);
		// Checked before the click, so finishing can only come from it.
		assertFalse(activity.isFinishing());
		clickable(exit).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theAppStopIntentAsksFirstWhenExitIsToBeConfirmed() throws Exception {
		// setup runs the activity up to resumed; keeping the controller lets newIntent deliver
		// APP_STOP to this same activity.
		ActivityController<OfflineMapsActivity> controller = Robolectric.buildActivity(OfflineMapsActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		OfflineMapsActivity activity = AppStarter.finishLoading(controller.get());
		// commit writes synchronously; the idle then runs whatever the main looper has queued.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("Core_Conf_Exit", true).commit();
		shadowOf(Looper.getMainLooper()).idle();

		// No keeps the app; asked again, yes ends it.
		Dialog dialog = askToStop(controller);
		clickable(find(dialog.getWindow().getDecorView(), ResourceStrings.getString(StringResourceIds.core_button_no))).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		dialog = askToStop(controller);
		clickable(find(dialog.getWindow().getDecorView(), ResourceStrings.getString(StringResourceIds.core_button_yes))).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	/** Delivers the APP_STOP intent; the app asks before it ends. */
	private static Dialog askToStop(ActivityController<OfflineMapsActivity> controller) {
		// The action is the app's own prefix followed by APP_STOP.
		controller.newIntent(new Intent(ActionIntentRouter.getActionPrefix(controller.get()) + "APP_STOP"));
		shadowOf(Looper.getMainLooper()).idle();
		// Receiving the intent alone must not finish the activity while confirmation is on.
		assertFalse(controller.get().isFinishing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(find(dialog.getWindow().getDecorView(), ResourceStrings.getString(StringResourceIds.core_toolkit_question_confirm_exit_s)));
		return dialog;
	}

	/** The view that shows the text. */
	private static View find(View view, String text) {
		// contentEquals compares the shown text exactly, case included.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Depth first: the first match in child order wins.
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		// Null when no view shows the text; callers either assert that a view was found or pass it
		// on to clickable.
		return null;
	}

	/** The row or button that takes the click for the view. */
	private static View clickable(View view) {
		// Stops at the top of the tree when the parent is no longer a View, returning that view
		// even if it is not clickable.
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		return view;
	}
}
