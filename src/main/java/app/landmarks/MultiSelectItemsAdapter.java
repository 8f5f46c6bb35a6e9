/*
 * Landmark adapter with a check-mark selection over the visible items. While the selection is
 * active, a tap toggles its row, rows switch to view type 2, and the normal click and long-press
 * paths are skipped. clearSelection ends the mode and refreshes the explorer.
 */
package app.landmarks;

public class MultiSelectItemsAdapter extends LandmarkItemsAdapter implements ToggleableViewSource
	{
	private final SelectionState selection;

	public static void openMultiSelect(Explorer host,
									LandmarksPlugin host2,
									ExplorerDataSource allItems)
		{
		if(host instanceof LandmarkExplorer)
			{
			LandmarkExplorer landmarkService = (LandmarkExplorer)host;
			ExplorerItemProvider groupOption = createGroupOption(landmarkService, allItems);
			ExplorerDataSource items = LandmarkFilters
					.filterSource(allItems, groupOption);
			items = landmarkService.getFilter().filter(items);
			if (items.getCount() > 0)
				{
				host.setGroupOpt(new MultiSelectItemsAdapter(host,
																  host2,
																  allItems,
																  items,
																  groupOption));
				}
			}
		else
			{
			host.setGroupOpt(new MultiSelectItemsAdapter(host,
					host2,
					allItems,
					allItems,
					null));
			}
		}

	protected MultiSelectItemsAdapter(Explorer explorer,
									  LandmarksPlugin host,
									  ExplorerDataSource allItems,
									  ExplorerDataSource visibleItems,
									  ExplorerItemProvider groupOption)
		{
		super(explorer, host, allItems, visibleItems, groupOption);
		// Built after super(), so this.visibleItems is already set. Positions passed to the
		// selection are therefore positions in the visible list.
		this.selection = new SelectionState(explorer,
											this.visibleItems);
		}

	@Override
	public int getItemViewType(int position)
		{
		if (this.isExpandable() && position == 0)
			{
			return 0;
			}
		// Row 0 keeps type 0 even during selection, because isExpandable is always true here.
		if (this.isSelectionActive())
			{
			return 2;
			}
		return getDefaultItemType();
		}

	public void clearSelection()
		{
		this.selection.setSelectionActive(false);
		this.explorer.refresh();
		}

	@Override
	public boolean isSelectionActive()
		{
		return this.selection.isSelectionActive();
		}

	@Override
	public boolean isItemChecked(int position)
		{
		return this.selection.isSelected(position);
		}

	@Override
	public void setItemChecked(int position,
						  boolean checked)
		{
		this.selection.setSelected(position, checked);
		}

	@Override
	public boolean isExpandable()
		{
		return true;
		}

	@Override
	public boolean activate()
		{
		// The plain menu is used only when the search hid nothing and no selection is active.
		// Otherwise the multi-select menu works on the selected items.
		if (this.visibleItems.getCount() == this.allItems.getCount() && !this.selection
				.isSelectionActive())
			{
			new LandmarkContextMenu(this.explorer,
							   			   this.visibleItems,
									   this.selection,
									   this.groupOption).buildMenu();
			}
		else
			{
			new MultiSelectContextMenu(this.explorer,
							   				  this.visibleItems,
									   this.selection,
									   this.groupOption).buildMenu();
			}
		return true;
		}

	@Override
	public void onItemClick(int position,
						 GroupOptCell clickSource)
		{
		if (this.selection.isSelectionActive())
			{
			this.selection.toggleSelected(position);
			// Rebinding the same cell redraws its check box and text colours for the new state.
			clickSource.bindGroupOpt(clickSource.getGroupOpt(), clickSource.getIndexInGroupOpt());
			return;
			}
		super.onItemClick(position, clickSource);
		}

	@Override
	public boolean isItemEnabled(int pos)
		{
		if (this.selection.isSelectionActive())
			{
			return false;
			}
		return super.isItemEnabled(pos);
		}

	@Override
	public boolean isItemLongClickable(int pos)
		{
		// Skipping super matters here, because the base check builds and shows the action menu.
		if (this.selection.isSelectionActive())
			{
			return false;
			}
		return super.isItemLongClickable(pos);
		}

	}
