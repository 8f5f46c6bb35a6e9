package app.landmarks;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

/**
 * The activity of the map app. It turns Android's callbacks into the Messenger's events and hands
 * keys and back presses to the screen on top of its ScreenManager. The splash is shown until the
 * ScreenManager's events fire, then the ScreenManager becomes the content.
 */
public class MapActivityBase extends AppCompatActivity implements ContentSource, EventListener {
	private Messenger messenger;
	private ScreenManager rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.messenger = new Messenger();
		this.rootView = new ScreenManager(this);
		this.rootView.events.addListener(this);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public Messenger getMessenger() {
		return this.messenger;
	}

	@Override
	public ScreenManager getRootView() {
		return this.rootView;
	}

	public ScreenManager getNavigator() {
		return this.rootView;
	}

	/**
	 * The loading is done: the screens replace the splash.
	 */
	@Override
	public void onEvent(EventSource2 source, EventArgs args) {
		if (source == this.rootView.events && this.rootView.getParent() == null) {
			setContentView(this.rootView);
			this.rootView.show();
			// The core was built after onStart and after the window got its focus: its listeners
			// learn of both now.
			EventDispatcher.fireEvent(this.messenger.startedEvent);
			EventDispatcher.fireEvent(this.messenger.gpsStateChanged);
			if (hasWindowFocus()) {
				EventDispatcher.fireEvent(this.messenger.fullscreen);
			}
			EventDispatcher.fireEvent(this.messenger.displayChanged);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		EventDispatcher.fireForAction(this.messenger.intentEvent, intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		EventDispatcher.fireForAction(this.messenger.permissionResult, Integer.valueOf(requestCode), permissions, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		EventDispatcher.fireForAction(this.messenger.activityResult, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data);
	}

	@Override
	protected void onStart() {
		super.onStart();
		EventDispatcher.fireEvent(this.messenger.startedEvent);
		// Back in front, a location source stopped in the background starts again.
		EventDispatcher.fireEvent(this.messenger.gpsStateChanged);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventDispatcher.fireEvent(this.messenger.resumeEvent);
	}

	/**
	 * In the background the location source may stop; then the settings are saved, each time the
	 * activity stops.
	 */
	@Override
	protected void onStop() {
		EventDispatcher.fireEvent(this.messenger.gpsStopped);
		EventDispatcher.fireEvent(this.messenger.connectivityEvent);
		super.onStop();
	}

	@Override
	protected void onPause() {
		EventDispatcher.fireEvent(this.messenger.pauseEvent);
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		EventDispatcher.fireEvent(this.messenger.configurationChanged, newConfig);
		EventDispatcher.fireEvent(this.messenger.displayChanged);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			EventDispatcher.fireEvent(this.messenger.fullscreen);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		EventDispatcher.fireEvent(this.messenger.saveEvent, outState);
	}

	@Override
	protected void onDestroy() {
		EventDispatcher.fireEvent(this.messenger.shutdownEvent);
		super.onDestroy();
	}

	@Override
	public void finish() {
		EventDispatcher.fireEvent(this.messenger.exitRequested);
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		ContentView screen = this.rootView.getContentView();
		if (screen != null && this.rootView.getParent() != null && EventDispatcher.fireForAction(screen.getContentViewEventsHandler().keyDown, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		ContentView screen = this.rootView.getContentView();
		if (screen != null && this.rootView.getParent() != null && EventDispatcher.fireForAction(screen.getContentViewEventsHandler().keyUp, event)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * The screen on top may consume back; otherwise it is closed, and the last screen ends the
	 * activity.
	 */
	@Override
	public void onBackPressed() {
		if (this.rootView.getParent() != null) {
			if (this.rootView.handle()) {
				return;
			}
			if (this.rootView.getScreenCount() > 1) {
				this.rootView.close(this.rootView.getContentView());
				return;
			}
		}
		super.onBackPressed();
	}
}
