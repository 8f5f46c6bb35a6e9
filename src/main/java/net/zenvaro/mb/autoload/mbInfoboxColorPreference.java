/*
 * Integer choice preference for the infobox background color. It supplies only its dialog title
 * and a default taken from MapCanvasSettings; the dialog and storage come from
 * IntChoiceDialogPreference.
 */
package net.zenvaro.mb.autoload;

import app.landmarks.*;

import android.content.Context;
import android.util.AttributeSet;

import app.landmarks.IntChoiceDialogPreference;
import app.landmarks.MapCanvasSettings;
import app.landmarks.StringResourceIds;

public class mbInfoboxColorPreference extends IntChoiceDialogPreference {
	
	@Override
	protected int _doGetDialogTitle() {
		return StringResourceIds.settings_canvas_infobox_background_title;
		}
	
	@Override
	protected int _doGetDefaultIntValue() {
		// Read at call time, so the default follows whatever MapCanvasSettings.backgroundColor
		// holds then.
		return MapCanvasSettings.backgroundColor;
		}
	
	// ==============================================================================================

	public mbInfoboxColorPreference(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs,defaultStyle);
		}

	public mbInfoboxColorPreference(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		}

	public mbInfoboxColorPreference(Context ctx) {
		super(ctx);
		}
	}
