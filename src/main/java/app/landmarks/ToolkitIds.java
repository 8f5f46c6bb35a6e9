package app.landmarks;

/**
 * Text appearance resource ids. The values are those of the resources (R) and of the id classes.
 */
public final class ToolkitIds {

    public static final int atk_explorer_cell_long_description = StringIds2.atk_explorer_cell_long_description;

    private ToolkitIds() {
    }
}
