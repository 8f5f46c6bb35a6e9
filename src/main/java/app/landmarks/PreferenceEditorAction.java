/*
 * Callback that makes its changes through a SharedPreferences.Editor handed to it by the caller.
 */
package app.landmarks;

import android.content.SharedPreferences;

interface PreferenceEditorAction {
    void apply(SharedPreferences.Editor editor);
}
