package app.landmarks;

/**
 * The app's event hub: MapActivityBase turns Android's callbacks into these events, and the
 * loader thread fires the loading events.
 */
public class Messenger extends EventSet {
	/** Fired on the loader thread once the features are created, with the status store. */
	public final CanvasEvent events = new CanvasEvent("onModulesLoaded");
	/** Fired on the UI thread once loading is done. */
	public final CanvasEvent ready = new CanvasEvent("onReady");
	/** The launch intent and each new intent. */
	public final CanvasEvent intentEvent = new CanvasEvent("onIntent");
	/** A file handed in by an intent, with its extension. */
	public final CanvasEvent fileTarget = new CanvasEvent("onFileTarget");
	/** A stream handed in by an intent, with its extension and peeked bytes. */
	public final CanvasEvent streamTarget = new CanvasEvent("onStreamTarget");
	/** Request code, permission names and grant results. */
	public final CanvasEvent permissionResult = new CanvasEvent("onRequestPermissionsResult");
	/** Request code, result code and data intent. */
	public final CanvasEvent activityResult = new CanvasEvent("onActivityResult");
	public final CanvasEvent startedEvent = new CanvasEvent("onStart");
	public final CanvasEvent resumeEvent = new CanvasEvent("onResume");
	public final CanvasEvent pauseEvent = new CanvasEvent("onPause");
	/** The new Configuration. */
	public final CanvasEvent configurationChanged = new CanvasEvent("onConfigurationChanged");
	/** Fired when the window gains focus, so the fullscreen flags are set again. */
	public final CanvasEvent fullscreen = new CanvasEvent("onWindowFocus");
	/** Fired when the activity is about to finish. */
	public final CanvasEvent exitRequested = new CanvasEvent("onExit");
	/** The state Bundle. */
	public final CanvasEvent saveEvent = new CanvasEvent("onSaveInstanceState");
	public final CanvasEvent shutdownEvent = new CanvasEvent("onDestroy");
	public final CanvasEvent logEvent = new CanvasEvent("onLog");
	public final CanvasEvent connectivityEvent = new CanvasEvent("onConnectivityChanged");
	public final CanvasEvent gpsStateChanged = new CanvasEvent("onGpsStateChanged");
	public final CanvasEvent gpsStopped = new CanvasEvent("onGpsStopped");
	public final CanvasEvent pushRequestEvent = new CanvasEvent("onPushRequest");
	public final CanvasEvent settingsAppliedEvent = new CanvasEvent("onSettingsApplied");

	@Override
	public void close() {
		clearAll(events, ready, intentEvent, fileTarget, streamTarget, permissionResult, activityResult, startedEvent, resumeEvent, pauseEvent, configurationChanged, fullscreen, exitRequested, saveEvent, shutdownEvent, logEvent, connectivityEvent, gpsStateChanged, gpsStopped, pushRequestEvent, settingsAppliedEvent);
	}
}
