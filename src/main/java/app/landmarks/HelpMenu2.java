/*
 * Builds and shows the app's help menu as an action dialog with a cancel button, then acts on the
 * entry the user picks. onItemSelected_UIT matches the picked id against the same string resource
 * ids that show() used to add the entries, so each entry's id is also its label key.
 */
package app.landmarks;

public class HelpMenu2 implements ItemSelectListener {

	private final CoreBuilder host;

	public HelpMenu2(CoreBuilder host) {
		this.host = host;
	}

	public void show() {
		final ActionDialog menu = new ActionDialog(host.getActivityHost().getContext());
		menu.setCancelButton();
		menu.setDefaultFlags(ColorResourceIds.atk_framework_group_default);

		menu.addItem(StringResourceIds.core_button_whats_new, DrawableRes.app_action_whats_new_24).setColor(ColorResourceIds.atk_framework_group_news);
		menu.addItem(StringResourceIds.core_button_online_help, DrawableRes.app_action_help_online_24);
		menu.addItem(StringResourceIds.core_button_contact_us, DrawableRes.app_action_contact_us_24);

		// This event fires after the first three entries and before the last two, so anything
		// listeners add sits between those groups.
		EventDispatcher.fireEvent(this.host.getMessenger().menuEvents, menu);

		menu.addItem(StringResourceIds.core_button_report_errors, DrawableRes.atk_dialog_icon_error_24).setColor(ColorResourceIds.atk_framework_error);
		menu.addItem(StringResourceIds.core_button_about, DrawableRes.atk_dialog_icon_information_24);

		menu.show(HelpMenu2.this, AppEnvironment.agent.getAppName());
	}

	@Override
	public void onItemSelected_UIT(ActionDialog d, ListItem item, int id) {
		if (id == StringResourceIds.core_button_whats_new) {
			host.applyFullscreenMode(true);
		} else if (id == StringResourceIds.core_button_about) {
			host.onCoreReady();
		} else if (id == StringResourceIds.core_button_online_help) {
			IntentHelper.openUrl(host.getActivityHost().getContext(), HelpUrls.getOnlineHelpUri());
		} else if (id == StringResourceIds.core_button_report_errors) {
			new ErrorReportDialog(host, host.getActivityHost().getContext()).show();
		} else if (id == StringResourceIds.core_button_contact_us) {
			new HelpMenu(host.getActivityHost().getContext()).show();
		}
	}
}
