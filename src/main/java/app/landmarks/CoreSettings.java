/*
 * Keeps five core boolean display and behaviour flags in memory and refreshes them from a
 * PrefStore, either all at once or one key at a time.
 */
package app.landmarks;

public class CoreSettings {
    private boolean screenOn = false;
    private boolean fullscreen = true;
    private boolean immersive = true;
    private boolean keyguard = false;
    private boolean confExit = false;

    public boolean isEnabled() {
        return screenOn;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public boolean isImmersive() {
        return immersive;
    }

    public boolean isKeyguardEnabled() {
        return keyguard;
    }

    public boolean isConfirmExit() {
        return confExit;
    }

    /**
     * Passes a null key to update, so every flag whose check accepts that key is read.
     */
    public void load(PrefStore prefStore) {
        update(prefStore, null);
    }

    /**
     * Each flag is read only when IntParser.equalsOrNull accepts the key. The current field value
     * is the default, so a missing entry keeps the value already held, starting from the initial
     * values declared above.
     */
    public void update(PrefStore prefStore, String key) {
        if (IntParser.equalsOrNull(key, "Core_Fullscreen"))
            fullscreen = prefStore.getBoolean("Core_Fullscreen", fullscreen);
        if (IntParser.equalsOrNull(key, "Core_Immersive"))
            immersive = prefStore.getBoolean("Core_Immersive", immersive);
        if (IntParser.equalsOrNull(key, "Core_Conf_Exit"))
            confExit = prefStore.getBoolean("Core_Conf_Exit", confExit);
        // For the AI product the keyguard and screen-on keys are never read, so those two flags
        // stay false.
        if (!ProductChecks.isProductAi()) {
            if (IntParser.equalsOrNull(key, "Core_Keyguard"))
                keyguard = prefStore.getBoolean("Core_Keyguard", keyguard);
            if (IntParser.equalsOrNull(key, "Core_Screen_On"))
                screenOn = prefStore.getBoolean("Core_Screen_On", screenOn);
        }
    }
}
