/*
 * Preference that stores a display scale index as a string id and lets the user pick one from a
 * dialog. Each available scale index becomes one list entry. Its text is built from how the screen
 * density compares with that mode's scale factor, and the current mode is shown in bold. Choosing
 * an entry writes that index back as the new string id.
 */
package net.zenvaro.mb.autoload;

import app.landmarks.*;

import android.content.Context;
import android.util.AttributeSet;

import app.landmarks.ActionDialog;
import app.landmarks.AppLog;
import app.landmarks.Compat;
import app.landmarks.IntParser;
import app.landmarks.ClickListener;
import app.landmarks.ResourceStrings;
import app.landmarks.ResourceUtils;
import app.landmarks.ScaleModes;
import app.landmarks.StringIdPreference;
import app.landmarks.StringResourceIds;

public class mbDisplayResolutionPreference extends StringIdPreference {
	
	/**
	 * Preference key under which the chosen scale index is stored.
	 */
	public static final String PREF_NAME_RENDER_SIZE_MODE = "Canvas_Render3";
	
	// ==============================================================================================
	
	@Override
	protected String _doGetDefaultStringIdOpt() {
		// The default is the largest scale index for this device, written as a decimal string.
		return Integer.toString(ScaleModes.getMaxScaleIndex(getContext().getApplicationContext()));
	}
	
	// ((( STATIC )))
	// ==============================================================================================
	
	private static String _doFormatRatio(float baseRatio) {
		// Shortens a scale factor for display. Example: 2.0 becomes "2", 1.3333334 is cut (not
		// rounded) to "1.333", and 0.5 stays "0.5".
		String result;
		String raw = Float.toString(baseRatio);
		try {
			// The length check keeps a bare ".0" from being cut down to an empty string.
			if(raw.length() > 2 && raw.endsWith(".0"))
				result = raw.substring(0, raw.length() - 2);
			else if(raw.length() > 5)
				result = raw.substring(0, 5);
				else result = raw;	
			} catch(Throwable th) {
			// Any failure while trimming falls back to the full Float.toString text.
			result = raw;
			}
		return result;
		}
	
	public static String getScreenResolutionModeDesc(Context context, int screenScaleMode, boolean short_info) {
		final int defaultScalingIndex = ScaleModes.getMaxScaleIndex(context.getApplicationContext());
		return getScreenResolutionModeDesc(ResourceUtils.getDensity(context), defaultScalingIndex, screenScaleMode, short_info);
		}
	/**
	 * Example: density 3.0 and scale 2.0 give a ratio of 1.5, so the level is "small"; a ratio
	 * from 1.0 up to below 1.5 is "medium".
	 */
	public static String getScreenResolutionModeDesc(float baseDensity, int defaultScalingIndex, int screenScaleMode, boolean short_info) {
		final float scalingFactor = ScaleModes.scaleFor(screenScaleMode);
		final double scalingRatio = baseDensity / scalingFactor;
		String levelDesc;
		if(scalingRatio >= 2.0)
			levelDesc = ResourceStrings.getString(StringResourceIds.core_utils_size_very_small);
			else if(scalingRatio >= 1.5)
			levelDesc = ResourceStrings.getString(StringResourceIds.core_utils_size_small);
			else if(scalingRatio < 0.75)
			levelDesc = ResourceStrings.getString(StringResourceIds.core_utils_size_very_large);
			else if(scalingRatio < 1.0)
			levelDesc = ResourceStrings.getString(StringResourceIds.core_utils_size_large);
			else levelDesc = ResourceStrings.getString(StringResourceIds.core_utils_size_medium);
	    // The default marker is added only for the mode that equals the device's default index.
	    final String defaultDesc = (screenScaleMode == defaultScalingIndex) ?
	    		", " + ResourceStrings.getString(StringResourceIds.core_utils_default) :
	    		"";
	    // The short form wraps the ratio in small HTML tags, which is why the menu passes it
	    // through Compat.fromHtml.
	    return short_info ?
	    		levelDesc + " <small>(1:" + _doFormatRatio(scalingFactor) + defaultDesc + ")</small>" :
	    		levelDesc + " (1:" + _doFormatRatio(scalingFactor) + defaultDesc + ")";
		}
	
	/**
	 * Each item's id is the scale index itself, so the click listener receives the chosen mode
	 * directly.
	 */
	public static void doDisplayMapResolutionMenu_UIT(Context context, CharSequence title, int currentScreenScaleMode, ClickListener desc) {
		final Context applicationContext = context.getApplicationContext();
		final int[] availableScalingModes = ScaleModes.getScaleIndexes(applicationContext);
		final int defaultScalingIndex = ScaleModes.getMaxScaleIndex(applicationContext);
		final ActionDialog di = new ActionDialog(context);
		di.setStyle(3);
		di.setCancelButton();
		final float baseDensity = ResourceUtils.getDensity(context);
		for(final int screenScaleMode : availableScalingModes) {
			String baseDesc = getScreenResolutionModeDesc(baseDensity, defaultScalingIndex, screenScaleMode, true);
			di.addItem(screenScaleMode, Compat.fromHtml(baseDesc), 0, desc).setBold(screenScaleMode == currentScreenScaleMode);
			}
		di.show(title);
		}
	
	// ==============================================================================================
	
	@Override
	protected void onClick() {
		try {
			final ClickListener desc = new ClickListener() {
				@Override
				public void onClick_UIT(Object src, int screenScaleMode) {
					_doSetNewStringId_UIT(Integer.toString(screenScaleMode));
					}
				};
			final int defaultScaleMode = ScaleModes.getMaxScaleIndex(getContext().getApplicationContext());
			// The stored string is parsed within 0 to 8, with the device default passed as the
			// fallback.
			final int currentScalingMode = IntParser.parseIntInRange(_optCurrentStringId, 0, 8, defaultScaleMode); //TODO: constants
			doDisplayMapResolutionMenu_UIT(getContext(), getTitle(), currentScalingMode, desc);	
		} catch(Throwable th) {
			// Exceptions are logged instead of being rethrown, so a failing click cannot crash the
			// settings screen.
			AppLog.logSilentException(this, th, "onClick");
			}
		}
	
	// ==============================================================================================
	public mbDisplayResolutionPreference(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		}

	public mbDisplayResolutionPreference(Context context) {
		super(context);
		}
	}
