/*
 * Declares a factory that builds an Intent for a given component.
 */
package app.landmarks;

import android.content.ComponentName;
import android.content.Intent;

interface IntentFactory {
	Intent createIntent(ComponentName componentName);
}
