/*
 * Maps a numeric map type to a display name and a preview icon resource; types outside 1 to 9 fall
 * back to the other name and the road icon. OnlineMapItem and MapMetadataPresenter call these with
 * the info's getMinZoom value.
 */
package app.landmarks;

public class OnlineMapTypes extends LayerTypes {

	/**
	 * Several types share a name: 2, 3 and 9 all give the topo string, and 5 and 8 give the
	 * satellite string.
	 */
	public static String getTypeName(int mapType) {
		switch (mapType) {
		case 1: {
			return ResourceStrings.getString(StringResourceIds.maps_community_type_aeronautical);
		}
		case 2: {
			return ResourceStrings.getString(StringResourceIds.maps_community_type_topo);
		}
		case 3: {
			return ResourceStrings.getString(StringResourceIds.maps_community_type_topo);
		}
		case 4: {
			return ResourceStrings.getString(StringResourceIds.maps_community_type_historical);
		}
		case 5: {
			return ResourceStrings.getString(StringResourceIds.maps_community_type_satellite);
		}
		case 6: {
			return ResourceStrings.getString(StringResourceIds.maps_community_type_nautical);
		}
		case 7: {
			return ResourceStrings.getString(StringResourceIds.maps_community_type_roads);
		}
		case 8: {
			return ResourceStrings.getString(StringResourceIds.maps_community_type_satellite);
		}
		case 9: {
			return ResourceStrings.getString(StringResourceIds.maps_community_type_topo);
		}
		default: {
			return ResourceStrings.getString(StringResourceIds.maps_community_type_other);
		}
		}
	}

	/**
	 * Icons do not follow the name grouping: 4 and 9 share the topo icon, and 7 shares the road
	 * icon with the default.
	 */
	public static int getPreviewIcon(int mapType) {
		switch (mapType) {
		case 1:
			return DrawableRes.maps_online_preview_aero;
		case 2:
			return DrawableRes.maps_online_preview_cont;
		case 3:
			return DrawableRes.maps_online_preview_hill;
		case 4:
			return DrawableRes.maps_online_preview_topo;
		case 5:
			return DrawableRes.maps_online_preview_hybr;
		case 6:
			return DrawableRes.maps_online_preview_naut;
		case 7:
			return DrawableRes.maps_online_preview_road;
		case 8:
			return DrawableRes.maps_online_preview_sate;
		case 9:
			return DrawableRes.maps_online_preview_topo;
		default:
			return DrawableRes.maps_online_preview_road;
		}
	}

}
