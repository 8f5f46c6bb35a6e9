package app.landmarks;

/**
 * Text appearance resource ids. The values are those of the resources (R) and of the id classes.
 */
public final class MapStringIds {

    public static final int mb_mods_map_sideview_title = R.style.mb_mods_map_sideview_title;

    private MapStringIds() {
    }
}
