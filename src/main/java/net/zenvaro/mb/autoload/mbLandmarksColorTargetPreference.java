/*
 * Integer choice preference for the target landmark color. It supplies only its dialog title and a
 * default read from LandmarkPainter; choosing and storing the value come from
 * IntChoiceDialogPreference.
 */
package net.zenvaro.mb.autoload;

import app.landmarks.*;

import android.content.Context;
import android.util.AttributeSet;

import app.landmarks.IntChoiceDialogPreference;
import app.landmarks.LandmarkPainter;
import app.landmarks.StringResourceIds;

public class mbLandmarksColorTargetPreference extends IntChoiceDialogPreference {
	
	@Override
	protected int _doGetDialogTitle() {
		return StringResourceIds.settings_landmarks_display_target_color_title;
		}
	
	@Override
	protected int _doGetDefaultIntValue() {
		// Read at call time, so the default follows LandmarkPainter.secondaryColor as it is then.
		return LandmarkPainter.secondaryColor;
		}

	// ==============================================================================================
	
	public mbLandmarksColorTargetPreference(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs,defaultStyle);
		}

	public mbLandmarksColorTargetPreference(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		}

	public mbLandmarksColorTargetPreference(Context ctx) {
		super(ctx);
		}
	}
