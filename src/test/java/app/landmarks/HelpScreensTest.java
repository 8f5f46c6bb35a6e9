/*
 * Walks the help menu reached from the main menu's More row. What's new must show the guide title,
 * and its online-help button must start a VIEW intent for the help URI. About must show the
 * technical information with the version code, the app folder and the credits line. Contact us,
 * opened from the about dialog, must list the support forum.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J11: the main menu's more opens the help menu; what's new shows the guide and opens the online
 * help; about shows the credits with the technical information, and contact us the contact menu.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

	@Test
	public void theHelpMenuShowsWhatsNewAndAboutWithTheTechnicalInformation() throws Exception {
		OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
		ShellUi.dismissDialogs();
		// The main menu row's label carries an ellipsis, so the text is looked up in that form to
		// match it.
		String more = ResourceStrings.getStringWithEllipsis(StringResourceIds.core_button_more);

		ShellUi.clickMainMenuRow(activity, more);
		ShellUi.pick(ShadowDialog.getLatestDialog(), StringResourceIds.core_button_whats_new);
		assertTrue(ShellUi.dialogTexts().contains(ResourceStrings.getString(StringIds3.om_whatsnew_howto_title)));
		ShellUi.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ResourceStrings.getString(StringIds3.core_button_online_help));
		Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(HelpUrls.getOnlineHelpUri(), started.getDataString());
		ShellUi.dismissDialogs();

		// The dialogs were dismissed, so the menu is opened again for the about entry.
		ShellUi.clickMainMenuRow(activity, more);
		ShellUi.pick(ShadowDialog.getLatestDialog(), StringResourceIds.core_button_about);
		List<String> about = ShellUi.dialogTexts();
		assertTrue(about.toString(), about.contains("Technical information"));
		// The technical information lists the device and the app's version code and folder.
		assertTrue(about.toString(), about.stream().anyMatch(text -> text.contains("Version code: " + Compat.getAppVersionCode(activity)) && text.contains("Application folder: " + AppEnvironment.paths.getAppFolderName())));
		assertTrue(about.toString(), about.contains(AppEnvironment.agent.getAppName() + " uses and thanks:"));
		// Gives the about dialog time before its contact us button is clicked.
		Thread.sleep(600);
		ShellUi.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ResourceStrings.getString(StringIds3.core_button_contact_us));
		assertTrue(ShellUi.dialogTexts().contains(ResourceStrings.getString(StringResourceIds.core_button_support_forum)));
	}
}
