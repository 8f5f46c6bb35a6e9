/*
 * Secondary location format preference: the same chooser as the main one, but it defaults to "-"
 * and offers a none option.
 */
package net.zenvaro.mb.autoload;

import app.landmarks.*;

import android.content.Context;
import android.util.AttributeSet;

public class mbLocationPrinterAltPreference extends mbLocationPrinterMainPreference {
	
	@Override
	protected String _doGetDefaultStringIdOpt() {
		// The "-" id is this preference's default stored value.
		return "-";
		}
	
	@Override
	protected boolean _doesAllowNone() {
		return true;
		}
	
	// ==============================================================================================
	public mbLocationPrinterAltPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		}

	public mbLocationPrinterAltPreference(Context context) {
		super(context);
		}
	}
