/*
 * Builds an explicit MAIN/LAUNCHER intent for the given component, the kind of intent a home
 * screen uses to start that activity.
 */
package app.landmarks;

import android.content.ComponentName;
import android.content.Intent;

class LauncherIntentFactory implements IntentFactory {
	@Override
	public Intent createIntent(ComponentName component) {
		Intent out=new Intent(Intent.ACTION_MAIN);
		out.setComponent(component);
		out.addCategory(Intent.CATEGORY_LAUNCHER);
		return out;
	}
}
