package app.landmarks;

/**
 * Drawable resource ids of the map layer actions. The values are those of the resources (R) and of the id classes.
 */
public final class ToolkitIcons {

    public static final int app_action_details_view_24 = R.drawable.app_action_details_view_24;
    public static final int app_action_maps_add_as_layer_24 = R.drawable.app_action_maps_add_as_layer_24;
    public static final int app_action_maps_clear_data_24 = R.drawable.app_action_maps_clear_data_24;
    public static final int app_action_maps_layers_24 = R.drawable.app_action_maps_layers_24;
    public static final int app_action_maps_remove_layer_24 = R.drawable.app_action_maps_remove_layer_24;

    private ToolkitIcons() {
    }
}
