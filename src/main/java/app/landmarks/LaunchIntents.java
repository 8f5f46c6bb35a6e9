/*
 * Builds intents that launch a given component, using a factory chosen once from the SDK level
 * when the class loads.
 */
package app.landmarks;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

@SuppressWarnings("unchecked")
public class LaunchIntents {

  private static IntentFactory impl;

  static {
    // SDK 11 and above use ComponentIntentProvider; earlier versions use LauncherIntentFactory.
    final int v = Build.VERSION.SDK_INT;
    if (v >= 15) {
      impl = new ComponentIntentProvider();
    } else if (v >= 11) {
      impl = new ComponentIntentProvider();
    } else {
      impl = new LauncherIntentFactory();
    }
  }

  public static Intent createComponentIntent(ComponentName comp) {
    return impl.createIntent(comp);
  }


}
