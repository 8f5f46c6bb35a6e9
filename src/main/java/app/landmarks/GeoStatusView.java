/*
 * Status panel for the requested location source. A top row holds the source label, a satellite
 * signal graph and a time-to-fix text; a clickable middle row holds a coloured dot and the
 * location; a bottom row holds accuracy, elevation and speed. setDisplayed_UIT(true) subscribes
 * once to state, fix and satellite events and redraws from the current state, and false
 * unsubscribes. updateView() chooses texts and dot colour, and starts or stops a 2-second timer
 * whose TtfTask posts a TtfUiTask to the host to refresh the time-to-fix text; finish() also
 * cancels it.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;

public class GeoStatusView extends LinearLayout implements View.OnClickListener, Finishable, EventListener {
	/**
	 * Colors are taken from LocationColors so the status dot matches the location icon.
	 */
	private static final int colorActive = LocationColors.lockedColor;
	private static final int colorInactive = LocationColors.inaccurateColor;
	private final GeolocationManager settings;
	private final LocationService state;
	private final LocationEvents stateSource;
	/**
	 * Tracks whether the listeners are registered, so repeated true or false calls neither add
	 * them twice nor remove them twice.
	 */
	private boolean displayed = false;
	
	/**
	 * Package-visible because LocationMenuListener reaches this and host through its owner when
	 * exporting or sharing.
	 */
	final LandmarksPlugin shareHandler;
	final UiContext host;
	
	private final TextView statusText;
	private final SignalGraphDrawable graphDrawable;
	private final ImageView graphView;
	private final TextView ttfText;
	private final LinearLayout locationRow;
	private final CircleDrawable dotDrawable;
	private final ImageView dotView;
	private final TextView locationText;
	private final TextView accuracyText;
	private final TextView elevationText;
	private final TextView speedText;
	
	/**
	 * Non-null exactly while time-to-fix updates run. TtfTask and TtfUiTask check it before each
	 * update, so runs still queued when it is cleared change nothing.
	 */
	Timer ttfTimer = null;
	
	public GeoStatusView(UiContext host, GeolocationManager settings, LandmarksPlugin shareHandler) {
		super(host.getContext());
		this.host = host;
		this.shareHandler = shareHandler;
		this.settings = settings;
		this.state = this.settings.getProvider();
		this.stateSource = this.state.getSourceEvents();

		Context context = host.getContext();
		
		statusText = (TextView) ViewBuilder.get().withPadding(ViewBuilder.get().withGravity(
				ViewBuilder.get().createText(context, TextStyleRes.mb_mods_geolocation_status_text_small), Gravity.LEFT),
				0, 0, 2, 0);
		graphDrawable = new SignalGraphDrawable();
		graphView = ViewBuilder.get().createImageView(context, graphDrawable);
		graphView.setMinimumHeight(DisplayScale.scaleRound(14f));
		ttfText = (TextView) ViewBuilder.get().withPadding(ViewBuilder.get().withGravity(
				ViewBuilder.get().createText(context, TextStyleRes.mb_mods_geolocation_status_text_small), Gravity.RIGHT),
				0, 0, 0, 0);
		
		LinearLayout topLayoutInner = (LinearLayout) ViewBuilder.get().withPadding(ViewBuilder.get().createLayout(context, 0, Gravity.TOP),4, 0, 4, 0);
		topLayoutInner.addView(statusText, LayoutRules.leading);
		topLayoutInner.addView(graphView, LayoutRules.item);
		topLayoutInner.addView(ttfText, LayoutRules.item);
		
		dotDrawable = new CircleDrawable(Color.GRAY);
		dotView = ViewBuilder.get().createImageView(context, dotDrawable);
		locationText = (TextView) ViewBuilder.get().withPadding(ViewBuilder.get().withGravity(
				ViewBuilder.get().createText(context, TextStyleRes.mb_mods_geolocation_status_text_location), Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL),
				0, 0, 0, 0);
		locationRow = (LinearLayout) ViewBuilder.get().withPadding(ViewBuilder.get().createLayout(context,0, Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL), 
				4, 4, 2, 4);
		// Only this row gets a click listener, and onClick ignores every other view.
		locationRow.setOnClickListener(this);
		locationRow.addView(dotView, ViewBuilder.get().createLayoutParams(36, 36));
		locationRow.addView(locationText, LayoutRules.item);
		
		View v2 = ViewBuilder.get().wrapInPadded(locationRow);
		
		LinearLayout detailsLayout = (LinearLayout) ViewBuilder.get().withPadding(ViewBuilder.get().createLayout(context, 0, Gravity.CENTER_VERTICAL),0, 8, 0, 8);
		detailsLayout.addView(v2, LayoutRules.fill);
		
		accuracyText = (TextView) ViewBuilder.get().withPadding(ViewBuilder.get().withGravity(
				ViewBuilder.get().createText(context,TextStyleRes.mb_mods_geolocation_status_text_normal), Gravity.LEFT),0, 0, 0, 0);
		elevationText = (TextView) ViewBuilder.get().withPadding(ViewBuilder.get().withGravity(
				ViewBuilder.get().createText(context,TextStyleRes.mb_mods_geolocation_status_text_normal), Gravity.CENTER),0, 0, 0, 0);
		speedText = (TextView) ViewBuilder.get().withPadding(ViewBuilder.get().withGravity(
				ViewBuilder.get().createText(context,TextStyleRes.mb_mods_geolocation_status_text_normal),Gravity.RIGHT),0, 0, 0, 0);

		LinearLayout bottomLayout = (LinearLayout) ViewBuilder.get().withPadding(ViewBuilder.get().createLayout(context,0, Gravity.CENTER_VERTICAL),
				4, 0, 4, 0);
		bottomLayout.addView(accuracyText, LayoutRules.item);
		bottomLayout.addView(elevationText, LayoutRules.item);
		bottomLayout.addView(speedText, LayoutRules.item);
		
		ViewBuilder.get().withPadding(this, 10, 8, 10, 8);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		addView(topLayoutInner, LayoutRules.fill);
		addView(detailsLayout, LayoutRules.section);
		addView(bottomLayout, LayoutRules.section);
	}

	@Override
	public void finish() {
		// Drops the child views and cancels the timer. Listeners are removed only through
		// setDisplayed_UIT(false).
		removeAllViews();
		stopTtfTimer();
	}

	public void setDisplayed_UIT(boolean value) {
		if (value) {
			if (!displayed) {
				displayed = true;
				
				stateSource.onStateChanged.addListener(this);
				stateSource.onFixChanged.addListener(this);
				
				// register for satellite updates
				stateSource.onGnssSatellitesChanged.addListener(this);
			}
			// Runs on every true call, even when the panel is already displayed, so showing it
			// again always repaints the current state.
			refreshStatus();
		} else { // not displayed
			if (displayed) {
				displayed = false;
				stateSource.onStateChanged.removeListener(this);
				stateSource.onFixChanged.removeListener(this);
				stateSource.onGnssSatellitesChanged.removeListener(this);
			}
		}
	}

	private void refreshStatus() {
		// While the source is inactive, any stored last fix is ignored and the not-active texts
		// are shown.
		boolean working = state.isRequestedSourceActive();
		if (working) {
			
			updateView(working, state.getLastFix());
		} else {
			updateView(false, null);
		}
	}

	/*
	 * Update UI items according to current state
	 */
	private void updateView(boolean working, NamedPoint location) {
		statusText.setText(state.getRequestedSourceLabel(false, false, "?"));

		// A visible fix stops the timer and shows the fix point id with the active dot. An
		// invisible fix keeps the timer running with the inactive dot. With no fix, a working
		// source shows the waiting text and starts the timer; otherwise the timer stops and
		// not-active is shown in grey.
		if (location != null) {
			if (location.isVisible()) {
				stopTtfTimer();
				ttfText.setText(ResourceStrings.getString(StringResourceIds.geolocation_status_fix_1p,Long.toString(location.getPointId())));
				locationText.setText(AppEnvironment.session.getCoordinateSystem().formatPoint(location));
				dotDrawable.setCircleColor(colorActive);
				dotView.invalidate();
			} else {
				startTtfTimer();
				locationText.setText(AppEnvironment.session.getCoordinateSystem().formatPoint(location));
				dotDrawable.setCircleColor(colorInactive);
				dotView.invalidate();
			}
			
			if (location.hasQuality()) {
				// Each missing value shows its symbol followed by a middle dot instead of a
				// number.
				accuracyText.setText("±" + AppEnvironment.session.getDistanceFormatter().formatAccuracy(location.getQuality()));
			} else {
				accuracyText.setText("±·");
			}
			if (location.hasAltitude()) {
				elevationText.setText("\u2191" + AppEnvironment.session.getDistanceFormatter().formatAltitude(location.getAltitude()));
			} else {
				elevationText.setText("\u2191·");
			}
			if (location.hasSpeed()) {
				speedText.setText("\u21D2\u202F" + AppEnvironment.session.getDistanceFormatter().formatSpeed(location.getSpeed()));
			} else {
				speedText.setText("\u21D2\u202F·");
			}
		} else { // no location
			if (working) {
				startTtfTimer();
				locationText.setText(ResourceStrings.getString(
						StringResourceIds.geolocation_state_waiting_location_1p, 
						state.getRequestedSourceDescription("?")));
				dotDrawable.setCircleColor(colorInactive);
				dotView.invalidate();
			} else {
				stopTtfTimer();
				ttfText.setText(ResourceStrings.getString(
						StringResourceIds.geolocation_status_fix_1p, "·"));
				locationText.setText(
						StringResourceIds.geolocation_state_not_active);
				dotDrawable.setCircleColor(Color.GRAY);
				dotView.invalidate();
			}			
			// Without a location, the three fields fall back to their label strings.
			accuracyText.setText(StringResourceIds.atk_metadata_location_accuracy);
			elevationText.setText(StringResourceIds.atk_metadata_location_elevation);
			speedText.setText(StringResourceIds.atk_metadata_statistics_speed);
		}
	}

	// 2000ms interval for time-to-fix timer updates
	private void startTtfTimer() {
		// The null check keeps repeated starts from creating a second timer. The text is filled at
		// once because the first scheduled run comes only after 2000 ms.
		if (ttfTimer == null) {
			TtfTask timerTask = new TtfTask(this);
			updateTtfText();
			ttfTimer = new Timer("TTF_Timer");
			ttfTimer.schedule(timerTask, 2000, 2000);
		}
	}
	
	private void stopTtfTimer() {
		if (ttfTimer!=null) {
			// A cancelled java.util.Timer cannot schedule again, so the field is cleared and the
			// next start builds a new timer.
			ttfTimer.cancel();
			ttfTimer = null;
		}
	}

	final void updateTtfText() {
		ttfText.setText("TTF " + AppEnvironment.session.getTimeFormatter().formatDuration(state.getFixAgeMs()));
	}
	
	/**
	 * Öffnet beim Tippen auf die Standortzeile ein Menü zum Teilen oder Speichern des Standorts.
	 */	
	@Override
	public void onClick(View v) {
		try {
			if (v==locationRow) {
				NamedPoint location = state.getLastFix();
				if (location != null) {
					shareHandler.getMapView().hideMenu();
					// When not in the locked state, a tap only stops locating; the share and save
					// dialog appears only in the locked state.
					if (!settings.isLockedState()) {
						settings.stopLocating();
					} else {
						// The listener keeps the fix taken at tap time, so the chosen action uses
						// the same location that the dialog title shows.
						LocationMenuListener listener = new LocationMenuListener(this, location);
						ActionDialog dialog = new ActionDialog(host.getContext());
						dialog.setCancelButton();
						dialog.setClearSelection();
						dialog.setDefaultFlags(StyleRes.atk_framework_group_default);				
						dialog.addItem(StringResourceIds.core_button_open_with,DrawableRes.app_action_share_24);
						dialog.addItem(StringResourceIds.core_button_save, DrawableRes.app_action_export_24);
						dialog.show(listener, AppEnvironment.session.getCoordinateSystem().formatPoint(location));
					}
				}
			}
		} catch (Throwable t) {
			AppLog.logSilentException(this, t, "onClick");
		}
	}

	@Override
	public void onEvent(EventSource2 source, EventArgs e) {
		if (source == stateSource.onGnssSatellitesChanged) {
			graphDrawable.setData(e.getAs(ProgressState.class));
			// dismiss() on this drawable only invalidates it, so this call requests a redraw with
			// the new satellite data.
			graphDrawable.dismiss();
		} else if (source == stateSource.onFixChanged) {
			// A fix event always passes working as true, so a null fix here shows the waiting text
			// and starts the timer.
			updateView(true, e.getAs(NamedPoint.class));
		} else if (source == stateSource.onStateChanged) {
			refreshStatus();
		}
	}
}
