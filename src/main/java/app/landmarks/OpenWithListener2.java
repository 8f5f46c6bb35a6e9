/*
 * Click handler that opens a chooser for its stored intent, using the error report dialog's
 * context and the open-with title.
 */
package app.landmarks;

import android.content.Intent;
import android.view.View;

class OpenWithListener2 extends ViewClickListener {
	final ErrorReportDialog host;
	private final Intent intent;
	
	OpenWithListener2(ErrorReportDialog host, Object owner, Intent intent){ super(owner);
		this.host=host; this.intent=intent;
	}
	
	@Override
	public void handleClick(View view){
		IntentHelper.startIntentChooser(host.context, intent,StringResourceIds.core_button_open_with);
	}	
}
