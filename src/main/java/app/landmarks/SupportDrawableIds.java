package app.landmarks;

/**
 * Drawable resource ids of the support library. The values are those of the resources (R) and of the id classes.
 */
public final class SupportDrawableIds {

    public static final int abc_list_selector_holo_light = R.drawable.abc_list_selector_holo_light;

    private SupportDrawableIds() {
    }
}
