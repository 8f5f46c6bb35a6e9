/*
 * Preference that stores the id of a location display format. onClick opens a LocationFormatDialog
 * listing the loaded and unloaded formats with the current id marked. The dialog's listener writes
 * the chosen format id back. Subclasses can change the default and whether a none entry is
 * allowed.
 */
package net.zenvaro.mb.autoload;

import app.landmarks.*;

import android.content.Context;
import android.util.AttributeSet;

import app.landmarks.AppLog;
import app.landmarks.LocationFormatDialog;
import app.landmarks.LocationFormatListener;
import app.landmarks.LocationFormats;
import app.landmarks.StringIdPreference;

public class mbLocationPrinterMainPreference extends StringIdPreference {
	
	@Override
	protected String _doGetDefaultStringIdOpt() {
		return "Wgs84_Sec";
		}
	
	/**
	 * Hook passed to the dialog; false here, overridden to true by the alternate preference.
	 */
	protected boolean _doesAllowNone() {
		return false;
		}
	
	// ==============================================================================================
	
	@Override
	protected void onClick() {
		try {
			final LocationFormatListener changer = new LocationFormatListener() {
				@Override
				public void onLocationFormatChosen_UIT(String formatId) {
					// Stores the format id returned by the dialog.
					_doSetNewStringId_UIT(formatId);
					}
				};
			final LocationFormatDialog form = new LocationFormatDialog(getContext(), true, false, changer);
			// Passes the current id so the dialog can mark the active format.
			form.showFormats(getTitle(), _optCurrentStringId, LocationFormats.getLoadedFormats(), LocationFormats.getUnloadedFormats(), _doesAllowNone());
		} catch(Throwable th) {
			// Failures are logged rather than thrown.
			AppLog.logSilentException(this, th, "onClick");
			}
		}
	
	// ==============================================================================================
	public mbLocationPrinterMainPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		}

	public mbLocationPrinterMainPreference(Context context) {
		super(context);
		}
	}
