/*
 * Vibrates through VibrationEffect, which needs API 26: a one-shot at the default amplitude, or a
 * timing pattern played once.
 */
package app.landmarks;

import android.annotation.TargetApi;
import android.os.VibrationEffect;
import android.os.Vibrator;

@TargetApi(26) public class VibratorHelper {
    public static void vibrateOneShot(Vibrator v, long milliseconds) {
        v.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
    }

    public static void vibratePattern(Vibrator v, long[] pattern) {
        // The int argument of createWaveform is a repeat index, and DEFAULT_AMPLITUDE equals -1,
        // which means no repeat, so the pattern plays once.
        v.vibrate(VibrationEffect.createWaveform(pattern, VibrationEffect.DEFAULT_AMPLITUDE));
    }
}
