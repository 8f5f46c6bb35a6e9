/*
 * Builds and handles the action dialog for a list of landmarks. The constructor takes a snapshot
 * of the items to act on through createItemList. buildMenu adds actions according to the data
 * source's capability flags. onItemSelected_UIT sends the chosen action id to one method of the
 * data source, together with that snapshot and a shared overlay request, and then dispatches the
 * request. Subclasses change which items are acted on by overriding createItemList, and they can
 * replace buildMenu.
 */
package app.landmarks;

import java.util.Objects;

public class LandmarkContextMenu implements ItemSelectListener
	{
	protected final Explorer explorer;
	protected final UiContext resources;
	protected final ExplorerDataSource items;
	protected final TypedItemList selectedItems;
	protected final SelectionState selection;
	protected final ExplorerItemProvider groupOption;


	public LandmarkContextMenu(Explorer explorer,
							   ExplorerDataSource items,
							   SelectionState selection,
							   ExplorerItemProvider groupOption)
		{
		this.explorer = explorer;
		this.resources = explorer.getActivity();
		this.items = items;
		// createItemList is called before selection and groupOption are assigned, so an override
		// must work from its parameters and not from those fields.
		this.selectedItems = this.createItemList(this.items,
												 selection,
												 groupOption);
		this.selection = selection;
		this.groupOption = groupOption;
		}

	protected TypedItemList createItemList(ExplorerDataSource items2,
										   SelectionState selection2,
										   ExplorerItemProvider groupOption2)
		{
		// The base version copies every item in the source, in order, and ignores the selection
		// and the group option.
		return TypedItemList.fromItems(items2);
		}

	public void buildMenu()
		{
		ActionDialog dialog = new ActionDialog(this.explorer.getActivity()
				.getContext());
		dialog.setCancelButton();
		dialog.setClearSelection();
		dialog.setDefaultFlags(StyleRes.atk_framework_group_default);
		// Each action below is added only when the data-source flag tested just before it is true.
		// onItemSelected_UIT maps the same action ids to data-source methods.
		if (this.items.isCollapsible())
			{
			dialog.addItem(StringResourceIds.core_button_display,
						   ResourceStrings
								   .getAllOf(StringResourceIds.core_button_display),
						   DrawableRes.app_action_display_24);
			}
		if (this.items.isReorderable())
			{
			dialog.addItem(StringResourceIds.core_button_undisplay,
						   ResourceStrings
								   .getAllOf(StringResourceIds.core_button_undisplay),
						   DrawableRes.app_action_undisplay_24);
			}
		if (this.items.hasFooter())
			{
			dialog.addItem(StringResourceIds.core_button_import,
						   ResourceStrings
								   .getAllOf(StringResourceIds.core_button_import),
						   DrawableRes.app_action_import_24);
			}
		if (this.items.isEmpty())
			{
			dialog.addItem(StringResourceIds.core_button_export_as,
						   ResourceStrings
								   .getStringWithEllipsis(StringResourceIds.core_button_export_as),
						   DrawableRes.app_action_export_24);
			}
		if (this.explorer.hasSelection())
			{
			// Clipboard actions form group 50 and are offered only while the explorer has a
			// selection. The group is added even if neither copy nor cut qualifies.
			MenuItems clipboardItems = new MenuItems(StringResourceIds.core_button_clipboard,
													 50).setFlags(StyleRes.atk_framework_group_clipboard);
			if (this.items.canCopySelection())
				{
				clipboardItems
						.addItem(StringResourceIds.core_button_copy,
								 ResourceStrings
										 .getAllOf(StringResourceIds.core_button_copy),
								 DrawableRes.app_action_copy_24);
				}
			if (this.items.isGrouped())
				{
				clipboardItems
						.addItem(StringResourceIds.core_button_cut,
								 ResourceStrings
										 .getAllOf(StringResourceIds.core_button_cut),
								 DrawableRes.app_action_cut_24);
				}
			dialog.addItems(clipboardItems);
			}
		// Edit actions form group 60, and the group is always added to the dialog, even when it is
		// empty.
		MenuItems editItems = new MenuItems(StringResourceIds.core_button_edit,
											60).setFlags(StyleRes.atk_framework_group_edit);
		if (this.items.isSortable())
			{
			editItems.addItem(StringResourceIds.core_button_group,
							  ResourceStrings
									  .getAllOf(StringResourceIds.core_button_group),
							  DrawableRes.app_action_landmarks_group_24);
			}
		if (this.items.hasSubtitle())
			{
			editItems.addItem(StringResourceIds.core_button_edit_details,
							  DrawableRes.app_action_details_edit_24);
			}
		if (this.items.hasLayers())
			{
			editItems.addItem(StringResourceIds.core_button_delete,
							  ResourceStrings
									  .getAllOf(StringResourceIds.core_button_delete),
							  DrawableRes.app_action_delete_24)
					.setColor(StyleRes.atk_framework_group_delete);
			}
		dialog.addItems(editItems);
		// Select and deselect entries (group 70) are added only when a selection state exists and
		// the dialog already has at least one action, so an otherwise empty dialog gets none.
		if (this.selection != null)
			{
			if (dialog.getItemCount() > 0)
				{
				this.selection
						.addMenuItems(dialog, 70, true, false, false);
				}
			}
		// Group-option entries go in group 80. The selection entries added above count towards
		// getItemCount here. If any actions exist, the flag passed is true and the list title is
		// used; otherwise the flag is false and the dialog gets the group/sort title.
		if (this.groupOption != null)
			{
			if (dialog.getItemCount() > 0)
				{
				this.groupOption
						.populate(dialog,
											 this.items,
											 new ClearSelectionNowTask(Objects
																			   .requireNonNull(this.explorer),
									 								   this),
											 80,
											 true);
				dialog.show(this, this.items.getTitle());
				}
			else
				{
				this.groupOption
						.populate(dialog,
											 this.items,
											 new ClearSelectionNowTask(Objects
																		   .requireNonNull(this.explorer),
										  							   this),
											 80,
											 false);
				dialog.show(this,
							   ResourceStrings
									   .getString(StringResourceIds.core_explorer_context_group_sort_title));
				}
			}
		else
			{
			dialog.show(this, this.items.getTitle());
			}
		}

	@Override
	public void onItemSelected_UIT(ActionDialog dialog,
								   ListItem item,
								   int actionId)
		{
		// One request collects the effect of whichever action runs. It is dispatched once at the
		// end for every action id, including ids that match no branch.
		OverlayRequest request = OverlayRequest.ofSource(this.explorer);
		if (actionId == StringResourceIds.core_button_display)
			{
			this.items.detachItem(request, this.selectedItems);
			}
		else if (actionId == StringResourceIds.core_button_undisplay)
			{
			this.items.layoutItem(request, this.selectedItems);
			}
		else if (actionId == StringResourceIds.core_button_import)
			{
			this.items.bindItem(request, this.selectedItems);
			}
		else if (actionId == StringResourceIds.core_button_export_as)
			{
			this.items.measureItem(request, this.selectedItems);
			}
		else if (actionId == StringResourceIds.core_button_copy)
			{
			this.items.attachItem(request, this.selectedItems);
			}
		else if (actionId == StringResourceIds.core_button_cut)
			{
			this.items.unbindItem(request, this.selectedItems);
			}
		else if (actionId == StringResourceIds.core_button_group)
			{
			this.items.drawItem(request, this.selectedItems);
			}
		else if (actionId == StringResourceIds.core_button_edit_details)
			{
			this.items.clearItem(request, this.selectedItems);
			}
		else if (actionId == StringResourceIds.core_button_delete)
			{
			// Delete does not run here. The confirmation dialog receives the selection size as its
			// count, and a task that later calls renderItem with this request and the same
			// selected items.
			DeleteLandmarksTask task = new DeleteLandmarksTask(this, this, request);
			Dialogs.confirmDeleteCount(this.explorer.getActivity(),
									task,
									this.selectedItems.size());
			}
		request.dispatch();
		}
	}
