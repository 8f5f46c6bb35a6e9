package app.landmarks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The core settings the app applies at once when one of them changes: exit confirmation,
 * keep-screen-on, keyguard, fullscreen and immersive mode.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreSettingsTest {

  @Test
  public void aChangedKeyUpdatesOnlyItsSettingAndLoadReadsAll() {
    PrefStore prefs = new PrefStore();
    prefs.putBoolean("Core_Conf_Exit", true);
    prefs.putBoolean("Core_Screen_On", true);
    prefs.putBoolean("Core_Fullscreen", false);

    CoreSettings settings = new CoreSettings();
    settings.update(prefs, "Core_Conf_Exit");
    assertTrue(settings.isConfirmExit());
    assertFalse(settings.isEnabled());
    assertTrue(settings.isFullscreen());

    settings.load(prefs);
    assertTrue(settings.isEnabled());
    assertFalse(settings.isFullscreen());
    // A key that is not stored keeps the value the settings had.
    assertTrue(settings.isImmersive());
    assertFalse(settings.isKeyguardEnabled());
  }
}
