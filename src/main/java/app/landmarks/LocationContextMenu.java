/*
 * Adds location entries to the map tools menu and provides static helpers that copy a location to
 * the clipboard. The constructor subscribes to the menu-displayed event. Each time the menu opens,
 * addMenuItems appends items keyed by string resource ids, all sharing one
 * LocationMenuClickListener, which later calls back into the copy helpers. Each copy helper
 * formats the point, copies it with a label and shows a success toast. copyGeohash shows an error
 * toast instead when no geohash system is found.
 */
package app.landmarks;

public class LocationContextMenu implements EventListener {
	/**
	 * Package-visible so the click listener can reach the core builder and the map controller.
	 */
	final CoreBuilder host;
	final MapScreenController mapState;
	private final MapEvents2 layer;

	public LocationContextMenu(CoreBuilder host, MapScreenController mapState ) {
		this.host = host;
		this.mapState = mapState;
		this.layer = mapState.getEventHub();
		layer.toolsMenuDisplayed.addListener(this, 50);
	}
	
	/**
	 * Copies latitude and longitude as decimal numbers joined by ", ", using the unwrapped
	 * longitude. The label is the WGS84 degrees title.
	 */
	public static void copyCoordinates(UiContext uiContext, AltitudePoint location ) {
		String coords = new StringBuilder()
        	.append(StringUtils.formatDecimal(location.getLatitude()))
            .append(", ")
            .append(StringUtils.formatDecimal(location.getLongitudeNoWrap()))
            .toString();

		String label = ResourceStrings.getString(StringResourceIds.settings_display_location_wgs84_degree);		
		Compat.copyText(
        	uiContext.getContext(),
            label,
            coords);
		Dialogs2.showToast(
				uiContext, StringResourceIds.core_explorer_item_copy_success_s);
    }
	
	/**
	 * Formats the point in the session's primary coordinate system. The label is that system's
	 * name run through formatOrDefault, with the generic location title as the default.
	 */
	public static void copyName(UiContext uiContext, AltitudePoint location ) {
		
		CoordinateSystem crs = AppEnvironment.session.getCoordinateSystem();
		String coords = crs.formatPoint(location);
		
		String label = LocationFormats.formatOrDefault(
				AppEnvironment.session.getCoordinateSystem().getName()
				, ResourceStrings.getString(StringResourceIds.settings_display_location_title) );		
		Compat.copyText(
        	uiContext.getContext(),
            label,
            coords);
		Dialogs2.showToast(
				uiContext, StringResourceIds.core_explorer_item_copy_success_s);
    }

	/**
	 * When no secondary coordinate system is set, this falls back to copying in the primary
	 * system.
	 */
	public static void copySecondaryName( UiContext uiContext, AltitudePoint location ) {
		if (AppEnvironment.session.hasSecondaryCoordinateSystem()) {
			CoordinateSystem crs = AppEnvironment.session.getSecondaryCoordinateSystem();
			String coords = crs.formatPoint(location);
			String label = LocationFormats.formatOrDefault(
					AppEnvironment.session.getSecondaryCoordinateSystem().getName()
					, ResourceStrings.getString(StringResourceIds.settings_display_location_secondary_title) );
			Compat.copyText(
					uiContext.getContext(),
					label,
					coords);
			Dialogs2.showToast(
					uiContext, StringResourceIds.core_explorer_item_copy_success_s);
		} else {
			copyName(uiContext, location);
		}
	}

	/**
	 * The text from formatPoint is passed through cleanString before copying. A missing geohash
	 * system ends in an error toast and nothing is copied.
	 */
	public static void copyGeohash(UiContext uiContext, AltitudePoint location ) {
		CoordinateSystem crs = LocationFormats.findCrs("geohash",false);
		if (crs != null) {
			String coords = StringUtils.cleanString(crs.formatPoint(location));
			String label = "Geohash ("+ResourceStrings.getString(StringResourceIds.atk_metadata_url)+")";
			Compat.copyText(
	        	uiContext.getContext(),
	            label,
	            coords);
			Dialogs2.showToast(
					uiContext, StringResourceIds.core_explorer_item_copy_success_s);
		} else {
			Dialogs2.showErrorToast(uiContext, StringResourceIds.core_toolkit_error_occured_s);

		}
	}

	private void addMenuItems(ToolsCategory toolMenu) {
    	// One listener serves every item and tells them apart by the resource id given as each
    	// item's first argument.
    	LocationMenuClickListener listener = new LocationMenuClickListener(this, this, toolMenu);
    	   	
    	// Weights from 50 to 99 set the order of these entries among the other tools.
    	toolMenu.add( new ListItem(
        	StringResourceIds.core_details_category_metadata
        	, DrawableRes.atk_dialog_icon_information_24
        	, listener)
                .setWeight(50) );

        toolMenu.add( new ListItem(
        	StringResourceIds.core_button_share
        	, ResourceStrings.getString(StringResourceIds.core_button_share)
                	+ ": "
                	+ ResourceStrings.getString(StringResourceIds.settings_display_location_wgs84_degree)
        	, DrawableRes.app_action_share_24
        	, listener)
                .setWeight(90) );

        toolMenu.add( new ListItem(
                StringResourceIds.atk_metadata_location_coordinates
                , ResourceStrings.getString(StringResourceIds.core_button_copy)
                , DrawableRes.app_action_clipboard_24
                , listener)
                .setWeight(96) );

        toolMenu.add( new ListItem(
                StringResourceIds.settings_display_location_title
            	, ResourceStrings.getString(StringResourceIds.core_button_copy)
                	+ ": "
                	+ LocationFormats.formatOrDefault(
                	AppEnvironment.session.getCoordinateSystem().getName()
                	, ResourceStrings.getString(StringResourceIds.settings_display_location_title) )
            	, DrawableRes.app_action_clipboard_24
            	, listener)
                .setWeight(97) );

        // At most one of the two extra copy entries is added. A secondary system adds its entry
        // only when its name differs case-insensitively from the primary's. Otherwise a WGS84
        // entry is added unless the primary is named "Wgs84_Deg". For example, a projected primary
        // with no secondary gets the WGS84 entry, while a "Wgs84_Deg" primary with a same-named
        // secondary gets neither.
        if ( (   AppEnvironment.session.hasSecondaryCoordinateSystem()
                && !StringUtils.equalsIgnoreCaseNullSafe(
                	AppEnvironment.session.getCoordinateSystem().getName()
                	,AppEnvironment.session.getSecondaryCoordinateSystem().getName() )
        ) ) {
			toolMenu.add(new ListItem(
							StringResourceIds.settings_display_location_secondary_title
							, ResourceStrings.getString(StringResourceIds.core_button_copy)
							+ ": "
							+ LocationFormats.formatOrDefault(
							AppEnvironment.session.getSecondaryCoordinateSystem().getName()
							, ResourceStrings.getString(StringResourceIds.settings_display_location_secondary_title) )
							, DrawableRes.app_action_clipboard_24
							, listener)
					.setWeight(98) );
        } else {
			if (!StringUtils.equalsIgnoreCaseNullSafe(
					AppEnvironment.session.getCoordinateSystem().getName(), "Wgs84_Deg")
					) {

				toolMenu.add(new ListItem(
								StringResourceIds.settings_display_location_wgs84_degree
								, ResourceStrings.getString(StringResourceIds.core_button_copy)
									+ ": "
									+ ResourceStrings.getString( StringResourceIds.settings_display_location_wgs84_degree)
								, DrawableRes.app_action_clipboard_24
								, listener)
						.setWeight(99));
			}
		}
   }

    @Override
    public void onEvent(EventSource2 source, EventArgs args) {
		if (source == layer.toolsMenuDisplayed) {
			// The menu being opened comes with the event arguments and is looked up by its class.
			addMenuItems(args.get(ToolsCategory.class));
		}
	}
}
