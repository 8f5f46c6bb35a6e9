package app.landmarks;

import android.graphics.Color;

/**
 * The colours of the position: locked on a current fix, and a fix that is inaccurate or not yet
 * there.
 */
public class LocationColors {
    public static final int lockedColor = Color.rgb(0, 120, 255);
    public static final int inaccurateColor = Color.GRAY;
}
