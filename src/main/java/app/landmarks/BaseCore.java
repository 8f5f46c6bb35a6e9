package app.landmarks;

/**
 * What every core holds from the activity: the UiContext, the activity's event hub and the
 * ScreenManager that shows the screens.
 */
public abstract class BaseCore {
	protected final UiContext host;
	protected final Messenger uiEvents;
	protected final ScreenManager navigation;

	public BaseCore(UiContext host, ScreenManager rootView) {
		this.host = host;
		this.uiEvents = host.getMessenger();
		this.navigation = rootView;
	}

	public abstract ThemeProvider getSettingsAdapter();

	public UiContext getHost() {
		return this.host;
	}

	public UiContext getContext() {
		return this.host;
	}

	public UiContext getUiContext() {
		return this.host;
	}

	public UiContext getActivity() {
		return this.host;
	}

	public UiContext getActivityHost() {
		return this.host;
	}

	public Messenger getMessenger() {
		return this.uiEvents;
	}

	public ScreenManager getScreenManager() {
		return this.navigation;
	}
}
