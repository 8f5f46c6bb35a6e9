/*
 * Handles the statistics submenu: the settings action opens a LandmarkSettingsDialog wired to
 * settingsListener, and the help action opens the online help page for landmark statistics.
 */
package app.landmarks;

class SubmenuClickListener implements ClickListener {
	SubmenuClickListener(ActivityStatsBuilder owner, DetailsBuilder2 resources, Dismissable settingsListener) {
		this.owner = owner;
		this.resources = resources;
		this.settingsListener = settingsListener;
	}
	final ActivityStatsBuilder owner;
	private final DetailsBuilder2 resources;
	private final Dismissable settingsListener;
	@Override
	public void onClick_UIT(final Object src, final int action) {
		// Actions are matched against drawable resource ids; any other value does nothing.
		if (action == DrawableRes.app_action_settings_24) {
			final LandmarkSettingsDialog dialog = new LandmarkSettingsDialog(this.resources.getContext(), settingsListener);
			dialog.show();
		} else if (action == DrawableRes.app_action_help_online_24) {
			IntentHelper.openUrl(this.resources.getContext(), HelpUrls.getLandmarksStatisticsHelpUri());
		}
	}
}
