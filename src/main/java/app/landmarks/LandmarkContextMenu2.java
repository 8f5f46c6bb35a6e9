/*
 * Builds the context menu for a landmark. The constructor hands its arguments to the base menu and
 * then calls setSelectFirst. buildActions adds one dialog or edit-group entry for each ItemState
 * flag that is true. exportAs wraps a focus call in a short-lived image-exporter registration.
 */
package app.landmarks;

public class LandmarkContextMenu2 extends ItemActionMenu implements ItemSelectListener {

	public LandmarkContextMenu2(LandmarksPlugin explorer, OverlayRequest decorator, ItemState hostRefCount, int groupId) {
		super(explorer, decorator, hostRefCount, groupId);
		setSelectFirst();
	}

	//	 Methods------------------------------------------------------------

	@Override
	protected void buildActions(ActionDialog dlg, ItemState hostRefCount) {
		
        // Each flag is tested on its own, so any mix of entries can appear, added in the order of
        // these checks; the trailing number given to some addItem calls is passed through
        // unchanged.
        if (hostRefCount.isDraggable()) {
            dlg.addItem(StringResourceIds.core_button_jump_to, DrawableRes.app_action_jump_to_24, 0);
        }
        
        if (hostRefCount.isEditable()) {
        	// Both profile entries, this one and the one in the edit group, also need the
        	// DynamicProfile key in AppEnvironment.uniqueSet besides their state flag.
        	if (AppEnvironment.uniqueSet.contains("Landmarks.Features.DynamicProfile")) {
        		dlg.addItem(StringResourceIds.landmarks_context_menu_profile, DrawableRes.app_action_landmarks_profile_view_24);
        	}
        }
        
        if (hostRefCount.isResizable()) {
        	dlg.addItem(StringResourceIds.core_button_open_url, DrawableRes.app_action_open_link_24);
        }
        
        if (hostRefCount.canOpenWith()) {
        	dlg.addItem(StringResourceIds.core_button_open_with, ResourceStrings.getStringWithEllipsis(StringResourceIds.core_button_open_with), DrawableRes.app_action_share_24);
        }
        
        if (hostRefCount.isRotatable()) {
        	dlg.addItem(StringResourceIds.core_button_share, DrawableRes.app_action_share_24);
        }
        
        if (hostRefCount.isShadowed()) {
            dlg.addItem(StringResourceIds.core_button_export_as, ResourceStrings.getStringWithEllipsis(StringResourceIds.core_button_export_as), DrawableRes.app_action_export_24, 99);
        }
        
        if (hostRefCount.isExpanded()) {
            dlg.addItem(StringResourceIds.core_button_details, DrawableRes.app_action_details_view_24, 100);
        }
        
        // Undisplay is offered only while the explorer's menus collection holds this state; the
        // listener keeps this menu so it can reach target and item when clicked.
        if (explorer.getMenus().contains(hostRefCount)) {
            UndisplayClickListener listener = new UndisplayClickListener(this);
            dlg.addItem(StringResourceIds.core_button_undisplay, DrawableRes.app_action_undisplay_24, 100, listener);
        }

        // From here on, entries go into editGroup instead of the dialog itself.
        if (hostRefCount.isFrozen()) {
            editGroup.addItem(StringResourceIds.core_button_edit_color, DrawableRes.app_action_color_24);
        }
        
        if (hostRefCount.isAttached()) {
            editGroup.addItem(StringResourceIds.core_button_edit_details, DrawableRes.app_action_details_edit_24);
        }
        
        if (hostRefCount.isClickable()) {
        	if (AppEnvironment.uniqueSet.contains("Landmarks.Features.DynamicProfile")) {
        		editGroup.addItem(StringResourceIds.landmarks_context_menu_edit_profile, DrawableRes.app_action_landmarks_profile_edit_24);
        	}
        }
        
        if (hostRefCount.isOpaque()) {
        	editGroup.addItem(StringResourceIds.landmarks_context_menu_edit_points, DrawableRes.app_action_landmarks_edit_points_24);
        }
        
        if (hostRefCount.isDirty()) {
        	// Delete is the only entry that also gets the delete style colour and an explicit
        	// weight of 100.
        	editGroup.addItem(StringResourceIds.core_button_delete, DrawableRes.app_action_delete_24).setColor(StyleRes.atk_framework_group_delete).setWeight(100);
        }
        
	}
	
	@Override
	protected void exportAs(ItemState hostRefCount) {
		// The exporter is registered just before target.onFocus(item) and closed right after it,
		// so the registration lasts only for that call.
		ExportRegistration registration = new ExportRegistration(explorer, new ImageExporter(explorer.getMapView()));
		registration.register();
		
		target.onFocus(item);
		
		registration.close();
	}

}
