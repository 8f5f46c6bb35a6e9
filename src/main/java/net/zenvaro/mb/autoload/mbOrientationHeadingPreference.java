/*
 * Preference that picks how the orientation heading is drawn: none, field of view or line. The
 * choice is stored as the decimal string of one of the three type constants. onClick shows a
 * dialog with one entry per type, bolds the current one, and writes the tapped entry's id back.
 */
package net.zenvaro.mb.autoload;

import app.landmarks.*;

import android.content.Context;
import android.util.AttributeSet;

import app.landmarks.ActionDialog;
import app.landmarks.AppLog;
import app.landmarks.IntParser;
import app.landmarks.ClickListener;
import app.landmarks.ResourceStrings;
import app.landmarks.StringIdPreference;
import app.landmarks.StringResourceIds;

public class mbOrientationHeadingPreference extends StringIdPreference {
	
	/**
	 * Preference key for the stored heading display type.
	 */
	public static final String PREF_NAME_HEADING = "Ori_Head_Type";
	
	public static final int DISPLAY_TYPE_NONE = 1;
	public static final int DISPLAY_TYPE_FOV = 2;
	public static final int DISPLAY_TYPE_LINE = 3;
	
	/**
	 * Field of view is used when nothing valid is stored.
	 */
	public static final int DEFAULT_DISPLAY_TYPE = DISPLAY_TYPE_FOV;
	
	// ==============================================================================================
	
	@Override
	protected String _doGetDefaultStringIdOpt() {
		return Integer.toString(DEFAULT_DISPLAY_TYPE);
		}
	
	// ==============================================================================================
	
	@Override
	protected void onClick() {
		try {
			final ClickListener action = new ClickListener() {
				@Override
				public void onClick_UIT(Object src, int value) {
					_doSetNewStringId_UIT(Integer.toString(value));
					}
				};
			// A missing or unparsable stored id falls back to the field-of-view type.
			final int currentType = IntParser.parseIntOrDefault(_optCurrentStringId, DEFAULT_DISPLAY_TYPE);
			final ActionDialog di = new ActionDialog(getContext());
			di.setStyle(3);
			di.setCancelButton();
			// The item ids match the type constants, so the listener stores the chosen constant as
			// a string.
			di.addItem(DISPLAY_TYPE_NONE, ResourceStrings.getString(StringResourceIds.core_button_none), 0, action).setBold(currentType == DISPLAY_TYPE_NONE);
			di.addItem(DISPLAY_TYPE_FOV, ResourceStrings.getString(StringResourceIds.settings_display_heading_field_of_view), 0, action).setBold(currentType == DISPLAY_TYPE_FOV);
			di.addItem(DISPLAY_TYPE_LINE,  ResourceStrings.getString(StringResourceIds.settings_display_heading_line), 0, action).setBold(currentType == DISPLAY_TYPE_LINE);
			di.show(getTitle());
		} catch(Throwable th) {
			// Failures are logged rather than thrown.
			AppLog.logSilentException(this, th, "onClick");
			}
		}
	
	// ==============================================================================================
	public mbOrientationHeadingPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		}

	public mbOrientationHeadingPreference(Context context) {
		super(context);
		}
	}
