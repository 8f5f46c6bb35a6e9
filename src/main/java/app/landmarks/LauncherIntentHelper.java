/*
 * Builds the standard Android main launcher intent for a given component.
 */
package app.landmarks;

import android.content.ComponentName;
import android.content.Intent;

class LauncherIntentHelper
	{
	public static Intent makeMainIntent(ComponentName componentName)
		{
		return Intent.makeMainActivity(componentName);
		}

	}
