/*
 * Presents a landmark data source as an explorer list and handles taps and menus on it. open
 * builds the visible source by optional grouping followed by search filtering, and it installs an
 * adapter only if something remains. Row data comes from the visible source; the full source is
 * kept to tell whether filtering removed items. activate opens a context menu over the visible
 * items, a tap acts on the landmark at that position, and a long press shows the action menu for
 * that landmark.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public class LandmarkItemsAdapter extends BaseExplorerItem implements LabeledItemSource
	{
	protected final LandmarksPlugin host3;
	protected final Explorer explorer;
	protected final ExplorerDataSource allItems;
	protected final ExplorerDataSource visibleItems;
	protected final ExplorerItemProvider groupOption;

	public static void open(Explorer explorer, LandmarksPlugin host, ExplorerDataSource items)
		{
		if(explorer instanceof LandmarkExplorer)
			{
			LandmarkExplorer landmarkService = (LandmarkExplorer)explorer;
			ExplorerItemProvider groupOption = createGroupOption(landmarkService, items);
			// Grouping or sorting is applied first, and the search filter runs on its result, so
			// the search matches within the grouped list.
			ExplorerDataSource sortedItems = LandmarkFilters.filterSource(items,
					groupOption);
			ExplorerDataSource visibleItems = landmarkService.getFilter().filter(sortedItems);
			// When the search leaves no rows, no adapter is set at all.
			if (visibleItems.getCount() > 0)
				{
				explorer.setGroupOpt(new LandmarkItemsAdapter(explorer,
															  host,
															  items,
															  visibleItems,
															  groupOption));
				}
			}
		else
			{
			// Other explorers get the source as it is, with no grouping, no search filter and no
			// count check.
			explorer.setGroupOpt(new LandmarkItemsAdapter(explorer,
					host,
					items,
					items,
					null));
			}
		}

	protected static ExplorerItemProvider createGroupOption(LandmarkExplorer explorer,
			ExplorerDataSource items)
		{
		// A group option exists only for grouped sources. Null means no grouping, which also
		// affects isExpandable and the menus.
		return items.isGrouped() ? explorer.getSorter().sortBy(items) : null;
		}

	protected LandmarkItemsAdapter(Explorer explorer,
								   LandmarksPlugin host,
								   ExplorerDataSource allItems,
								   ExplorerDataSource visibleItems,
								   ExplorerItemProvider groupOption)
		{
		super(explorer.getCellBuilder());

		this.host3 = host;
		this.explorer = explorer;
		this.allItems = allItems;
		this.visibleItems = visibleItems;
		this.groupOption = groupOption;
		}

	@Override
	protected int getItemCount()
		{
		return this.visibleItems.getCount();
		}

	@Override
	public int getItemViewType(int position)
		{
		// Row 0 of an expandable list gets type 0. Every other row gets the default item type.
		if (this.isExpandable() && position == 0)
			{
			return 0;
			}
		return getDefaultItemType();
		}

	@Override
	public CharSequence getTitle()
		{
		return this.visibleItems.getTitle();
		}

	@Override
	public CharSequence getDescription()
		{
		return this.visibleItems.getDescription();
		}

	@Override
	public Drawable getItemIcon(int position)
		{
		return this.visibleItems.getIcon(position);
		}

	@Override
	public int getItemFlags(int pos)
		{
		return this.visibleItems.getViewType(pos);
		}

	@Override
	public int getItemHeight(int pos)
		{
		return this.visibleItems.getCellHeight(pos);
		}

	@Override
	public CharSequence getItemTitle(int pos)
		{
		return this.visibleItems.getItemTitle(pos);
		}

	@Override
	public CharSequence getDescription(int pos)
		{
		return this.visibleItems.getSubtitle(pos);
		}

	@Override
	public CharSequence getItemDescription(int pos)
		{
		return this.visibleItems.getItemDescription(pos);
		}

	@Override
	public CharSequence getDetail(int pos)
		{
		return this.visibleItems.getTitle(pos);
		}

	@Override
	public Drawable getSecondaryIcon(int pos)
		{
		return this.visibleItems.getDirectionIcon(pos);
		}

	@Override
	public boolean isExpandable()
		{
		// A filtered source or a group option gives row 0 its own view type through
		// getItemViewType.
		return this.visibleItems.isFiltered() || this.groupOption != null;
		}

	@Override
	public boolean activate()
		{
		// Comparing counts tells whether the search hid anything. With 10 landmarks and 4 matches,
		// the multi-select menu opens over those 4. Because no selection state is passed, that
		// menu acts on all visible items.
		if (this.visibleItems.getCount() != this.allItems.getCount())
			{
			new MultiSelectContextMenu(this.explorer, this.visibleItems, null, this.groupOption)
			.buildMenu();
			}
		else
			{
			new LandmarkContextMenu(this.explorer, this.visibleItems, null, this.groupOption)
			.buildMenu();
			}
		return true;
		}

	@Override
	public void onItemClick(int pos,
						 GroupOptCell clickSource)
		{
		try
			{
			ItemState landmarkRef = this.visibleItems.createLayer(this.explorer.getActivity(),pos);
			OverlayRequest request = OverlayRequest.ofSource(this.explorer);
			// The checks run in this order and the first match wins: loaded, then pinned, then
			// neither sticky nor movable, and finally a double tap for everything else. In the
			// third case a visible item is disabled, an expanded item is activated, and otherwise
			// nothing happens.
			if (landmarkRef.isLoaded())
				{
				landmarkRef.activate(request);
				}
			else if (landmarkRef.isPinned())
				{
				landmarkRef.onPress(request);
				}
			else if (!landmarkRef.isSticky() && !landmarkRef.isMovable())
				{
				if (landmarkRef.isVisible())
					{
					landmarkRef.setEnabled(request, false);
					}
				else if (landmarkRef.isExpanded())
					{
					landmarkRef.activate(request);
					}
				}
			else
				{
				landmarkRef.onDoubleTap(request);
				}
			}
		catch (CoreException ex)
			{
			// Only CoreException is caught and logged; any other exception reaches the caller.
			AppLog.logSilentException(this, ex, "onItemClick");
			}
		}

	@Override
	public boolean isItemEnabled(int pos)
		{
		return true;
		}

	@Override
	public boolean isItemLongClickable(int pos)
		{
		try
			{
			// The menu is shown; only whether building it throws CoreException decides the result.
			new LandmarkActionMenu(this.host3,
							  		OverlayRequest.ofSource(this.explorer),
									this.visibleItems,
									pos).show();
			}
		catch (CoreException e)
			{
			return false;
			}
		return true;
		}

	}
