package app.landmarks;

/**
 * Text appearance resource ids. The values are those of the resources (R) and of the id classes.
 */
public final class ModStrings {

    public static final int mb_mods_maps_tooltip_preview_title = R.style.mb_mods_maps_tooltip_preview_title;

    private ModStrings() {
    }
}
