/*
 * Side page that puts a switch for the requested location source in the title bar, with a
 * GeoStatusView below it and help and settings buttons. getContentView() starts the status
 * display, subscribes to source state changes and may activate the source itself, noting this in
 * enabledByUs. setActive() stops the display and unsubscribes, and onRemoved() deactivates the
 * source only if this page had activated it. Switch changes go through applyToggle(), and state
 * events keep the switch matching the service.
 */
package app.landmarks;

import android.view.View;
import android.widget.CompoundButton;

public class GeoPage extends TitledSideView implements CompoundButton.OnCheckedChangeListener, EventListener {
	private final GeolocationManager settings;
	private final LocationService state;
	private final LocationEvents stateSource;
	private final CheckableItem toggle;
	private final GeoStatusView content;
	/**
	 * Set only when getContentView() activated the source, so onRemoved() turns off just what this
	 * page turned on.
	 */
	private boolean enabledByUs = false;
	
	public GeoPage(CoreBuilder coreBuilder, GeolocationManager settings) {
		super(coreBuilder.getViewport());
		
		AppLog.debugConstructor(this);
		
		this.settings = settings;
		this.state = this.settings.getProvider();
		this.stateSource = this.state.getSourceEvents();
		
		toggle = ViewBuilder.getInstance().newSeekBarRow(getContext());
		toggle.setChecked(state.isRequestedSourceActive());
		toggle.setOnCheckedChangeListener(this);
		
		content = new GeoStatusView(coreBuilder.getUiContext(),settings,
				coreBuilder.getNavigator().getModuleByClass(LandmarksPlugin.class));
		
		setContent_UIT(content);
		setRightView(ViewBuilder.getInstance().withPadding(toggle.getView(), 6, 0, 6, 0));
		addStartButton(new ActionButton(getContext(),
				DrawableRes.app_action_help_online_24, StringResourceIds.core_button_online_help, this));
		addStartButton(new ActionButton(getContext(),
				DrawableRes.app_action_settings_24, StringResourceIds.core_button_settings, this));
		addCloseButton();
		setTitle(StringResourceIds.geolocation_submenu_geolocation);
	}

	@Override
	public void finish() {
		
		content.finish();
		
		super.finish();
	}

	@Override
	public View getContentView() {
		content.setDisplayed_UIT(true);
		stateSource.onStateChanged.addListener(this);
		
		// Activates a source that is enabled but idle while the page is shown. A source that is
		// already active leaves enabledByUs false.
		if (!state.isRequestedSourceActive() && state.isRequestedSourceEnabled()) {
			enabledByUs = true;
			state.activate(true);
		}
		return super.getContentView();
	}
	
	@Override
	public void setActive(boolean active) {
		// The display and the listener are dropped whatever the value; only false also requests
		// closing.
		super.setActive(active);
		
		content.setDisplayed_UIT(false);
		stateSource.onStateChanged.removeListener(this);
		
		if (!active) {
			onCloseRequested();
		}
	}
	
	@Override
	public void onRemoved() {
		super.onRemoved();
		
		if (enabledByUs) {
			if (state.isRequestedSourceActive()) {
				state.deactivate(true);
			}
		}
	}
	
	private void applyToggle(boolean requestedState) {
		boolean running = requestedState;
		if (requestedState) {
			if (state.hasSources()) {
				state.activate(true);
			} else {
				// With no sources nothing is activated, so the check below turns the switch back
				// off.
				settings.onShowInfo(viewContext);
			}
		} else {
			state.deactivate(true);
		}
		
		// if the state differs from the request, sync the checked state
		if (state.isRequestedSourceActive() != running) {
			// Example: checking the switch with no sources leaves the service inactive, so false
			// != true and the switch is set to false.
			toggle.setChecked(state.isRequestedSourceActive());
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		try {
			// This guard keeps the switch reset in applyToggle from starting another toggle,
			// because the reset value already equals the service state.
			if (isChecked != state.isRequestedSourceActive()) applyToggle(isChecked);
		} catch (Throwable t) {
			AppLog.logSilentException(this, t, "onCheckedChanged");
		}
	}


	@Override
	public void onEvent(EventSource2 source, EventArgs e) {

		if (source == stateSource.onStateChanged) {
			toggle.setChecked(state.isRequestedSourceActive());
		}
	}

	@Override
	public void onClick_UIT(Object sender, int action) {
		try {
			// Button actions are the drawable ids the two start buttons were built with, which is
			// how they are told apart. Any other action goes to the base class.
			if (action == DrawableRes.app_action_help_online_24) {
				IntentHelper.openUrl(getContext(), HelpUrls.getGeolocationHelpUri());
			} else if (action == DrawableRes.app_action_settings_24) {
				settings.onEnableClick(viewContext);
			} else {
				super.onClick_UIT(sender, action);
			}
		} catch (Throwable t) {
			AppLog.logSilentException(this, t,"onClick");
		}
	}
}
