/*
 * Finishes a preferences edit by handing the editor to EditorCompat.applyOrCommit.
 */
package app.landmarks;

import android.content.SharedPreferences;

class PreferencesEditorHook implements PreferenceEditorAction {
  @Override
  public void apply(SharedPreferences.Editor edit) {
    EditorCompat.applyOrCommit(edit);
  }
}
