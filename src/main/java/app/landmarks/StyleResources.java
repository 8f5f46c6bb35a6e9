package app.landmarks;

/**
 * Text appearance resource ids. The values are those of the resources (R) and of the id classes.
 */
public final class StyleResources {

    public static final int atk_framework_dialog_complex_title = StringIds2.atk_framework_dialog_complex_title;

    private StyleResources() {
    }
}
