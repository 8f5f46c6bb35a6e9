package app.landmarks;

import android.content.Intent;

/**
 * An activity that names its own parent: TaskStackBuilder asks it before the manifest.
 */
public interface IntentProvider {
    Intent buildIntent();
}
