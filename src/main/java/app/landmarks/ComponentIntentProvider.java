/*
 * Builds the main launch intent for a component by delegating to LauncherIntentHelper.
 */
package app.landmarks;

import android.content.ComponentName;
import android.content.Intent;

class ComponentIntentProvider extends LauncherIntentFactory {
    @Override
    public Intent createIntent(ComponentName componentName) {
        return LauncherIntentHelper.makeMainIntent(componentName);
    }
}
