package app.landmarks;

/**
 * Colour resource ids. The values are those of the resources (R) and of the id classes.
 */
public final class IdRes {

    public static final int atk_framework_group_clipboard = ColorIds.atk_framework_group_clipboard;
    public static final int atk_framework_group_default = ColorIds.atk_framework_group_default;
    public static final int atk_framework_group_delete = ColorIds.atk_framework_group_delete;
    public static final int atk_framework_group_edit = ColorIds.atk_framework_group_edit;

    private IdRes() {
    }
}
