/*
 * Lazily created singleton that applies SharedPreferences edits through a backend chosen once by
 * SDK level: PreferencesEditorHook on Gingerbread and newer, EditorCommitter on older releases.
 */
package app.landmarks;

import android.content.SharedPreferences;
import android.os.Build;

/**
 * Saves preferences to persistent storage.
 * 
 */
public class PreferencesWriter
{
  private PreferencesWriter()
  {
    // The SDK check runs only once, when the single instance is built.
    backend = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? new PreferencesEditorHook() : new EditorCommitter();
  }
  
  public static PreferencesWriter getInstance()
  {
    if (instance == null)
      instance = new PreferencesWriter();
    return instance;
  }
  
  public void apply(SharedPreferences.Editor editor)
  {
    backend.apply(editor);
  }
  
  private final PreferenceEditorAction backend;
  
  private static PreferencesWriter instance;
}
