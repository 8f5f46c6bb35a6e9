package app.landmarks;

/**
 * Styleable attribute arrays and indices of the design library's ForegroundLinearLayout, as the
 * resources (R) give them.
 */
public final class StyleableAttributes {

    public static final int[] ForegroundLinearLayout = R.styleable.ForegroundLinearLayout;
    public static final int ForegroundLinearLayout_android_foreground = R.styleable.ForegroundLinearLayout_android_foreground;
    public static final int ForegroundLinearLayout_android_foregroundGravity = R.styleable.ForegroundLinearLayout_android_foregroundGravity;
    public static final int ForegroundLinearLayout_foregroundInsidePadding = R.styleable.ForegroundLinearLayout_foregroundInsidePadding;

    private StyleableAttributes() {
    }
}
