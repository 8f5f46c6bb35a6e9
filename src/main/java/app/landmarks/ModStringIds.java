package app.landmarks;

/**
 * Text appearance resource ids. The values are those of the resources (R) and of the id classes.
 */
public final class ModStringIds {

    public static final int mb_mods_maps_features_online_features_downloader_sideview_status = R.style.mb_mods_maps_features_online_features_downloader_sideview_status;

    private ModStringIds() {
    }
}
