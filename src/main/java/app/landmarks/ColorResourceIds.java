package app.landmarks;

/**
 * Colour resource ids. The values are those of the resources (R) and of the id classes.
 */
public final class ColorResourceIds {

    public static final int atk_framework_error = ColorIds.atk_framework_error;
    public static final int atk_framework_group_default = ColorIds.atk_framework_group_default;
    public static final int atk_framework_group_news = ColorIds.atk_framework_group_news;

    private ColorResourceIds() {
    }
}
