/*
 * Commits each preference edit it is given, writing the changes synchronously.
 */
package app.landmarks;

import android.content.SharedPreferences;

class EditorCommitter implements PreferenceEditorAction {
    @Override
    public void apply(SharedPreferences.Editor editor) {
        editor.commit();
    }
}
