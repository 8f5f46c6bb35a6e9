/*
 * Handles clicks on the location entries added to the tools menu. Each branch matches the id the
 * item was built with and acts on the menu's target location: sharing it, opening the details
 * panel or an info dialog, or copying it in one of three formats. Ids that match no branch are
 * ignored.
 */
package app.landmarks;

class LocationMenuClickListener extends ClickHandler {
	 final LocationContextMenu owner;
	private final ToolsCategory menu; 
		
	LocationMenuClickListener(LocationContextMenu owner, Object client, ToolsCategory menu) {
		super(client);
		this.owner = owner;
		this.menu = menu;
	}

    @Override
	public void handleClick(Object item, int id) {
    	// The ids compared here are the same string resource ids passed as the first argument when
    	// LocationContextMenu built each item.
    	if (id == StringResourceIds.core_button_share) {
    		new ShareLocationAction(
    				this.owner.mapState.getContext()
    				, this.owner.mapState.getMapNavigation()
    				, new Feature( this.menu.getTarget()) )
    		.share();
    	} else if (id == StringResourceIds.core_details_category_metadata) {
    		// Each click builds a new details panel and opens it.
    		new LocationDetailsView( this.owner.host ).onOpen();
    	} else if (id == StringResourceIds.atk_metadata_location_coordinates) {
            new LocationInfoDialog( this.owner.mapState.getActivity().getContext(), this.menu.getTarget() ).show();
        } else if (id == StringResourceIds.settings_display_location_title) {
    		LocationContextMenu.copyName( this.owner.mapState.getActivity(), this.menu.getTarget() );
    	} else if (id == StringResourceIds.settings_display_location_secondary_title) {
			LocationContextMenu.copySecondaryName( this.owner.mapState.getActivity(), this.menu.getTarget() );
    	} else if (id == StringResourceIds.settings_display_location_wgs84_degree) {
    		LocationContextMenu.copyCoordinates( this.owner.mapState.getActivity(), this.menu.getTarget() );
    	}
	}
}
