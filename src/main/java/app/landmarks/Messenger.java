package app.landmarks;

/**
 * The app's event hub: MapActivityBase turns Android's callbacks into these events, and the
 * loader thread fires the loading events.
 */
public class Messenger extends EventDispatcher {
	/** Fired on the loader thread once the features are created, with the status store. */
	public final EventSource2 events = new EventSource2("onModulesLoaded");
	/** Fired on the UI thread once loading is done. */
	public final EventSource2 ready = new EventSource2("onReady");
	/** The launch intent and each new intent. */
	public final EventSource2 intentEvent = new EventSource2("onIntent");
	/** A file handed in by an intent, with its extension. */
	public final EventSource2 fileTarget = new EventSource2("onFileTarget");
	/** A stream handed in by an intent, with its extension and peeked bytes. */
	public final EventSource2 streamTarget = new EventSource2("onStreamTarget");
	/** Request code, permission names and grant results. */
	public final EventSource2 permissionResult = new EventSource2("onRequestPermissionsResult");
	/** Request code, result code and data intent. */
	public final EventSource2 activityResult = new EventSource2("onActivityResult");
	public final EventSource2 startedEvent = new EventSource2("onStart");
	public final EventSource2 resumeEvent = new EventSource2("onResume");
	public final EventSource2 pauseEvent = new EventSource2("onPause");
	/** The new Configuration. */
	public final EventSource2 configurationChanged = new EventSource2("onConfigurationChanged");
	/** Fired when the screens are shown and after each configuration change. */
	public final EventSource2 displayChanged = new EventSource2("onDisplayChanged");
	/** Fired when the window gains focus, so the fullscreen flags are set again. */
	public final EventSource2 fullscreen = new EventSource2("onWindowFocus");
	/** Fired when the activity is about to finish. */
	public final EventSource2 exitRequested = new EventSource2("onExit");
	/** The state Bundle. */
	public final EventSource2 saveEvent = new EventSource2("onSaveInstanceState");
	public final EventSource2 shutdownEvent = new EventSource2("onDestroy");
	public final EventSource2 logEvent = new EventSource2("onLog");
	/** Fired when the activity stops: SettingsSync saves the settings. */
	public final EventSource2 connectivityEvent = new EventSource2("onConnectivityChanged");
	public final EventSource2 gpsStateChanged = new EventSource2("onGpsStateChanged");
	public final EventSource2 gpsStopped = new EventSource2("onGpsStopped");
	public final EventSource2 pushRequestEvent = new EventSource2("onPushRequest");
	public final EventSource2 settingsAppliedEvent = new EventSource2("onSettingsApplied");

	@Override
	public void close() {
		clearAll(events, ready, intentEvent, fileTarget, streamTarget, permissionResult, activityResult, startedEvent, resumeEvent, pauseEvent, configurationChanged, displayChanged, fullscreen, exitRequested, saveEvent, shutdownEvent, logEvent, connectivityEvent, gpsStateChanged, gpsStopped, pushRequestEvent, settingsAppliedEvent, menuEvents);
	}

	/** Fired while the help menu is built, so modules can add their own items. */
	public final EventSource2 menuEvents = new EventSource2("onHelpMenuDisplayed");
}
