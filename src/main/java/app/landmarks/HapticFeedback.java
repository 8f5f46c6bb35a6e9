/*
 * Gives brief vibrations only when the system haptic feedback setting is on, and requests the
 * standard long-press haptic on a view. The setting is read once in the constructor. If it is off,
 * the vibrator stays null and every vibrate call does nothing.
 */
package app.landmarks;

import android.content.Context;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.HapticFeedbackConstants;
import android.view.View;

public class HapticFeedback {
    private final Context context;
    private final Vibrator vibrator;

    public HapticFeedback(Context context) {
        this.context = context;

        // A missing setting reads as 0, which counts as off.
        if (0 != Settings.System.getInt(this.context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0)) {
            vibrator = (Vibrator) Compat.getSystemServiceSafe(context, Context.VIBRATOR_SERVICE);
        }
        else {
            vibrator = null;
        }
    }

    public void vibrateBriefly() {
        _doVibrate(50, 1);
    }

    private void _doVibrate(int duration, int repeat) {
        // Any failure from the vibrator is logged rather than thrown.
        try {
            if (vibrator != null) {
                if (repeat > 1) {
                    // Builds an off/on pattern that starts with no delay: repeat 3 and duration 50
                    // give [0, 50, 100, 50, 100, 50], which is three 50 ms pulses with 100 ms
                    // gaps.
                    long[] pattern = new long[repeat * 2];
                    pattern[0] = 0;

                    for (int i = 1; i < pattern.length; i += 2) {
                        pattern[i] = duration;
                    }

                    for (int i = 2; i < pattern.length; i += 2) {
                        pattern[i] = 100;
                    }

                    Compat.vibratePattern(vibrator, pattern);
                }
                else {
                    Compat.vibrate(vibrator, duration);
                }
            }
        }
        catch (Throwable ex) {
            AppLog.logException(this, ex, "_doVibrate");
        }
    }

    public static void performLongPressFeedback(View view) {
        try {
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        } catch (Throwable ex) {
            AppLog.logException(HapticFeedback.class, ex, "performLongPressFeedback");
        }
    }
}
