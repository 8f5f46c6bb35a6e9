/*
 * Fills the item menu from the item state's flags; a second constructor builds the state from a
 * data source at a split index. Entries go to the dialog itself, to the clipboard group only when
 * the request has a map, or to the edit group. The split-here entry appears only when the source
 * marks that index as favorite. It carries its own click listener, since handleAction has no
 * branch for it.
 */
package app.landmarks;

/**
 * Context menu of a landmark explorer item, optionally bound to a data source
 * that allows splitting at a given index.
 */
public class LandmarkActionMenu extends ItemActionMenu {
	/**
	 * This is null with the first constructor, which makes buildActions skip split-here;
	 * SplitHereClickListener reads it together with splitIndex.
	 */
	final ExplorerDataSource splitter;

	final int splitIndex;

	public LandmarkActionMenu(LandmarksPlugin explorer, OverlayRequest item, ItemState target) {
		super(explorer, item, target, -1);
		splitter = null;
		splitIndex = 0;

		setSelectFirst();
	}

	public LandmarkActionMenu(LandmarksPlugin explorer, OverlayRequest item, ExplorerDataSource splitter, int splitIndex) throws CoreException {
		// A CoreException from createLayer propagates out of the constructor.
		super(explorer, item, splitter.createLayer(item.getTarget(), splitIndex), -1);
		this.splitter = splitter;
		this.splitIndex = splitIndex;
		setSelectFirst();
	}
	@Override
	protected void buildActions(ActionDialog dialog, ItemState target) {
		// Details or Browse go in at order 0, with Details chosen when both flags hold; an
		// unloaded but expanded item gets Details at 100 further down.
		if(target.isLoaded())
			dialog.addItem(StringResourceIds.core_button_details, DrawableRes.app_action_details_view_24, 0);
		else if (target.isPinned())
			dialog.addItem(StringResourceIds.core_button_browse, DrawableRes.app_action_browse_24, 0);


		// Sticky and movable each add Display, at orders 10 and 12, so an item with both flags
		// lists Display twice.
		if(target.isSticky())
			dialog.addItem(StringResourceIds.core_button_display, DrawableRes.app_action_display_24, 10);
		if (target.isMovable())
			dialog.addItem(StringResourceIds.core_button_display, DrawableRes.app_action_display_24, 12);

		// The profile entry needs both the editable flag and the DynamicProfile key in
		// AppEnvironment.uniqueSet.
		if(target.isEditable() && AppEnvironment.uniqueSet.contains("Landmarks.Features.DynamicProfile"))
			dialog.addItem(StringResourceIds.landmarks_context_menu_profile,DrawableRes.app_action_landmarks_profile_view_24);
		if(target.isVisible())
			dialog.addItem(StringResourceIds.core_button_import, ResourceStrings.getStringWithEllipsis(StringResourceIds.core_button_import), DrawableRes.app_action_import_24);

		if(target.isResizable())
			dialog.addItem(StringResourceIds.core_button_open_url,DrawableRes.app_action_open_link_24);
		if(target.canOpenWith())
			dialog.addItem(StringResourceIds.core_button_open_with, ResourceStrings.getStringWithEllipsis(StringResourceIds.core_button_open_with), DrawableRes.app_action_share_24);

		if(target.isRotatable())
			dialog.addItem(StringResourceIds.core_button_share,DrawableRes.app_action_share_24);
		if(target.isShadowed())
			dialog.addItem(StringResourceIds.core_button_export_as, ResourceStrings.getStringWithEllipsis(StringResourceIds.core_button_export_as), DrawableRes.app_action_export_24, 99);

		if(!target.isLoaded() && target.isExpanded())
			dialog.addItem(StringResourceIds.core_button_details, DrawableRes.app_action_details_view_24, 100);

		// Copy and cut are offered only when the request has a map.
		if (item.getMap() != null) {
			if(target.isCopyable())
				clipboardGroup.addItem(StringResourceIds.core_button_copy, DrawableRes.app_action_copy_24);
			if(target.isReady())
				clipboardGroup.addItem(StringResourceIds.core_button_cut, DrawableRes.app_action_cut_24);
		}

		if(target.isAnimated())
			editGroup.addItem(StringResourceIds.core_button_rename, DrawableRes.app_action_rename_24);
		if(target.isAttached())
			editGroup.addItem(StringResourceIds.core_button_edit_details,DrawableRes.app_action_details_edit_24);

		// Requires the split-index constructor and a favorite mark on that index from the source.
		if(splitter != null && splitter.isFavorite(splitIndex)) {
			SplitHereClickListener splitHere = new SplitHereClickListener(this);
			editGroup.addItem( StringResourceIds.landmarks_context_menu_split_here, DrawableRes.app_action_cut_24, splitHere);
		}
		if (target.isClipped())
			editGroup.addItem( StringResourceIds.landmarks_context_menu_split_points, DrawableRes.app_action_landmarks_group_24);

		// Delete is colored with the delete group and weighted 100.
		if(target.isDirty())
			editGroup.addItem(StringResourceIds.core_button_delete, DrawableRes.app_action_delete_24).setColor(IdRes.atk_framework_group_delete).setWeight(100);
	}
}
